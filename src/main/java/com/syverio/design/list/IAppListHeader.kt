/*
 * Declares an empty marker interface; implementing it adds no members.
 */
package com.syverio.design.list

interface IAppListHeader
