/*
 * Walks the app as a user would: it opens the launcher activity, then for each word in the taps
 * property clicks the view showing that text and prints the resulting screen. The screen field
 * holds the current activity; open replaces it, and the tap loop reads it for started intents.
 */
package com.brinoria.pro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start (see README): launches the manifest's launcher activity under Robolectric, taps -Dtaps, prints what shows. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    private lateinit var screen: Activity

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // For example, -Dtaps=Start,Check gives two taps in order; blank entries are dropped, and
        // an unset property means no taps.
        for (word in System.getProperty("taps", "").split(',').filter { it.isNotBlank() }) {
            println("> tap $word")
            val found = ArrayList<View>()
            shows().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT)
            // The click goes to the first match, or to its nearest ancestor that has a click
            // listener; a word with no match throws.
            generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            settle()
            val started = shadowOf(screen).nextStartedActivity
            // With no new intent the same screen is reprinted; an implicit intent, such as a URL
            // view, is only reported and never launched.
            when {
                started == null -> print(shows())
                started.component == null -> println("> starts ${started.action} ${started.dataString}")
                else -> open(started)
            }
        }
    }

    /**
     * Sixty rounds give six virtual seconds over about 1.2 real seconds, letting background work
     * post its results.
     */
    private fun settle() = repeat(60) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        print(shows())
    }

    /**
     * A latest dialog that is still showing takes priority over the activity.
     */
    private fun shows(): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: screen.window.decorView

    /**
     * Hidden views and their children are skipped; clickable text is bracketed, and images print
     * their resource entry name, or loaded when they were not created from a resource id.
     */
    private fun print(view: View) {
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) println(if (view.isClickable) "[${view.text}]" else view.text)
            is ImageView -> shadowOf(view.drawable).createdFromResId.let { println("(image ${if (it > 0) view.resources.getResourceEntryName(it) else "loaded"})") }
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i))
        }
    }
}
