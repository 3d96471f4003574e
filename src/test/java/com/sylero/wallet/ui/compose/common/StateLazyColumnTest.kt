/*
 * Checks StateLazyColumn's paging and its state layouts on a bare ComponentActivity under
 * Robolectric. show registers the activity with the shadow package manager, launches it and sets a
 * StateLazyColumn whose rows are Text items, with the given baseData as the page loader under
 * test. One test feeds pages until an empty one and checks which pages were asked for. The other
 * checks the empty layout, then the error layout after a failing load, then recovery on
 * pull-to-refresh.
 */
package com.sylero.wallet.ui.compose.common

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.sylero.wallet.bean.kt.BaseData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@RunWith(RobolectricTestRunner::class)
class StateLazyColumnTest {
    /**
     * An empty rule, because each test launches its own activity through show.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun show(baseData: suspend (Int) -> BaseData<List<String>>): ActivityScenario<ComponentActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric can launch the activity only once the package manager knows it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { StateLazyColumn(baseData = baseData) { i, datas -> Text(datas[i]) } }
        }
        rule.waitForIdle()
        return scenario
    }

    /**
     * Polls up to 5 s for any node with that text, since rows arrive after asynchronous loads.
     */
    private fun seen(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun loadsPagesUntilOneIsEmpty() {
        val asked = mutableListOf<Int>()
        show { page ->
            asked += page
            // Pages 1 and 2 return one row each, and page 3 returns an empty list, which should
            // stop paging.
            BaseData(0, "", if (page <= 2) listOf("row $page") else emptyList())
        }
        rule.onNodeWithText("row 1").assertExists()
        rule.onNodeWithText("row 2").assertExists()
        // Sorted and deduplicated because a page may be asked for more than once. The set must be
        // exactly 1 to 3, so no page is asked for after the empty one.
        assertEquals(listOf(1, 2, 3), asked.sorted().distinct())
    }

    @Test
    fun showsEmptyLayoutThenErrorLayoutAndPullRefreshes() {
        // use closes this first activity before the second show.
        show { BaseData(0, "", emptyList()) }.use { rule.onNodeWithText("No data").assertExists() }

        var fail = true
        // Throws on the IO dispatcher while fail is true, so the first load ends in the error
        // layout.
        show { withContext(Dispatchers.IO) { if (fail) throw IOException("offline") else BaseData(0, "", listOf("back online")) } }
        seen("Pull to refresh")
        // Flipped before the swipe so that the refresh's reload succeeds.
        fail = false
        rule.onRoot().performTouchInput { swipeDown() }
        seen("back online")
    }
}
