package com.zaltavik.mindjoy.app

import com.zaltavik.mindjoy.model.prefs.UserPrefs

/** Signed in today. */
fun UserPrefs.DaySign.hasSignInDay(): Boolean = lastDay == UserPrefs.today()
