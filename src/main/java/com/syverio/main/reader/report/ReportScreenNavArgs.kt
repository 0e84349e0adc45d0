/*
 * Carries the book id passed when navigating to the report screen.
 */
package com.syverio.main.reader.report

data class ReportScreenNavArgs(val bookId: String)
