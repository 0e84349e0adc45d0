package com.syverio.main.reader.short_
