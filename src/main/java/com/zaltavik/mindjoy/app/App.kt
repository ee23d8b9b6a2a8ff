/*
 * Exposes the one Application object statically; instance() works only after onCreate has stored
 * it.
 */
package com.zaltavik.mindjoy.app

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        fun instance(): App = app
    }
}
