package com.cytevia.web

import android.app.Application

/**
 *@packageName:com.cytevia.web
 *@classDescription: 保存全局 Application
 */
internal object LocalApplication {
    /**
     * Must be assigned before fileRootPath falls back to its default, or reading it throws.
     */
    lateinit var current: Application
}
