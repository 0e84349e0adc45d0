package com.syverio.network.interceptor
