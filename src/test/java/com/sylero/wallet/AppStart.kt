package com.sylero.wallet

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belvebex.trime.ime.core.Trime
import com.sylero.standin.BackendStandIn
import com.sylero.standin.ChainStandIn
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * The app's start (README): the stand-in servers on the ports the app is set to, then the launcher activity from
 * the manifest, going on as a person would on a phone: the keyboard set-up form (enable, select), the set-up
 * wizard, then the wallet with its three tabs. Each screen's visible text is printed and a PNG saved in
 * target/start/. Not part of the test suite (surefire leaves it out); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
class AppStart {
    private val app get() = RuntimeEnvironment.getApplication()
    private var shot = 0

    @Test
    fun start() {
        // frames come one each 16 ms of the looper's clock, as on a phone, so endless animations don't stall it
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val chain = ChainStandIn().apply { start(URI(BuildConfig.web3jUrlBsc).port) }
        BackendStandIn(chain).start(URI(BuildConfig.baseUrl).port)

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        open(launcher.setClassName(app, app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name))
        val setup = open(shadowOf(app).nextStartedActivity)
        // the person enables the keyboard in the system settings the button opens, then selects it
        tap(setup, app.getString(com.belvebex.trime.R.string.setup__enable_ime))
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, Trime::class.java.name, "Trime", null)))
        shadowOf(app).nextStartedActivity
        tap(setup, app.getString(com.belvebex.trime.R.string.setup__enable_ime))
        show(setup)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD,
            ComponentName(app, Trime::class.java).flattenToString())
        tap(setup, app.getString(com.belvebex.trime.R.string.setup__select_ime))
        val wizard = open(shadowOf(app).nextStartedActivity)
        wizard.findViewById<View>(com.belvebex.trime.R.id.skip)!!.performClick()
        val wallet = open(shadowOf(app).nextStartedActivity)
        // the first run shows the guide pages: a tap turns each one
        while (runCatching { node(wallet, app.getString(R.string.wallet_home)) }.isFailure) {
            tap(find(wallet) { it.config.getOrNull(SemanticsActions.OnClick) != null }!!)
        }
        show(wallet)
        // the bottom bar: Home, Shop (an icon without a label), Wallet
        val tabs = clickable(node(wallet, app.getString(R.string.wallet_home))).parent!!.children
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        for (tab in tabs.drop(1)) {
            tap(tab)
            show(wallet)
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { show(it) }
    }

    /** Lets the screen settle (frames, and answers from the stand-ins), then prints it and saves its picture. */
    private fun show(activity: Activity) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        val name = "%02d-%s".format(++shot, activity.javaClass.simpleName)
        println("== $name")
        ScreenDump.texts(activity).forEach { println("   $it") }
        ScreenDump.png(activity, File("target/start/$name.png"))?.let { println("   (picture: $it)") }
    }

    /** Taps the control that shows [text], as a finger would. */
    private fun tap(activity: Activity, text: String) = tap(clickable(node(activity, text)))

    private fun tap(node: SemanticsNode) {
        Thread.sleep(850) // the app's buttons take one tap in 800 ms
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun clickable(node: SemanticsNode): SemanticsNode =
        if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else clickable(node.parent ?: error("can't be tapped"))

    private fun node(activity: Activity, text: String) =
        find(activity) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: error("no \"$text\" on ${activity.javaClass.simpleName}")

    private fun find(activity: Activity, what: (SemanticsNode) -> Boolean): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf(what) ?: node.children.firstNotNullOfOrNull { find(it) }
        fun find(view: View): SemanticsNode? = when (view) {
            is ViewRootForTest -> find(view.semanticsOwner.unmergedRootSemanticsNode)
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }
}
