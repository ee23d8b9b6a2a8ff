/*
 * Stand-in for the view-animation library com.github.hujiaweibujidao.wava, which no registry serves:
 * its names hand on to AndroidViewAnimations, which has the same API.
 */
package com.github.hujiaweibujidao.wava

typealias YoYo = com.daimajia.androidanimations.library.YoYo
typealias Techniques = com.daimajia.androidanimations.library.Techniques
typealias BaseViewAnimator = com.daimajia.androidanimations.library.BaseViewAnimator
