/*
 * Runs the reading screens in Robolectric against a local ReadServer that holds item 7 "A" worth 5
 * coins and item 8 "B" worth 3. Answers arrive on worker threads and reach the views through the
 * main looper, so each check first waits with awaitMain. The server starts with the test object
 * and stops after each test.
 */
package com.ralreza.prototype

import android.support.v4.app.DialogFragment
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.google.protobuf.ByteString
import com.ralreza.library.base.YHandler
import com.ralreza.news.seal.R
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.network.NetModel
import com.ralreza.prototype.readdetail.ReadDetailActivity
import com.ralreza.prototype.readtask.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.*

@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    private val article = item(7, "A")
    private var server: ReadServer? = ReadServer(mapOf(article to 5, item(8, "B") to 3))
    // Lazy, so the activity and its item request start only when a test first touches tasks.
    private val tasks by lazy { Robolectric.buildActivity(ReadTaskActivity::class.java).setup().get() }
    private val list by lazy { tasks.findViewById<ListView>(android.R.id.list) }

    @After
    fun stop() {
        server?.stop()
    }

    // Starts the detail through its own start method, then builds the activity from the intent
    // that was sent. It returns null when nothing was started, and otherwise waits until the
    // reward line is filled.
    private fun open(params: ByteString = article.toByteString()): ReadDetailActivity? {
        val app = RuntimeEnvironment.getApplication()
        ReadDetailActivity.start(app, RouteProto.Route.newBuilder().setParams(params).build())
        val intent = shadowOf(app).nextStartedActivity ?: return null
        return Robolectric.buildActivity(ReadDetailActivity::class.java, intent).setup().get()
            .also { awaitMain { text(it, R.id.reward).isNotEmpty() } }
    }

    private fun text(activity: ReadDetailActivity, id: Int) =
        activity.findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsTheServersTitles() {
        awaitMain { list.count > 0 }
        assertEquals(listOf("A", "B"), (0 until list.count).map { list.getItemAtPosition(it) })
    }

    @Test
    fun onlyStartReadingOpensTheItem() {
        awaitMain { list.count > 0 }
        fun press(button: Int) {
            // Clicking row 0 shows the tips dialog; idling the looper once lets its transaction
            // commit so the tag lookup finds it.
            list.performItemClick(null, 0, 0)
            awaitMain { true }
            val dialog = tasks.supportFragmentManager.findFragmentByTag("ReadTaskTipsDialog")
            (dialog as DialogFragment).view.findViewById<View>(button).performClick()
        }
        // btn1 must start nothing, while btn2 must open item 7's detail.
        press(R.id.btn1)
        assertNull(shadowOf(tasks).nextStartedActivity)
        press(R.id.btn2)
        val intent = shadowOf(tasks).nextStartedActivity
        assertEquals(ReadDetailActivity::class.java.name, intent.component?.className)
        assertEquals(7, intent.getIntExtra("arg_reading_item_id", 0))
        assertEquals("A", intent.getStringExtra("arg_reading_title"))
    }

    @Test
    fun listFailuresShowTheirMessage() {
        // With the server stopped before the lazy activity loads, the request fails to connect.
        server?.stop()
        server = null
        val fragment = tasks.supportFragmentManager.findFragmentById(android.R.id.content)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast())
        // An answer whose code is not 1 shows the server's message.
        val presenter = ReadTaskPresenter(NetModel(""), YHandler())
        presenter.attach(fragment as ReadTaskFragment)
        presenter.GetItemsCallback().onSuccess(2, "busy", null, null)
        awaitMain { ShadowToast.getTextOfLatestToast() == "busy" }
        assertEquals("busy", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailShowsTitlePageAndReward() {
        val activity = open()!!
        assertEquals("A", text(activity, R.id.title))
        // 5 is item 7's reward from the server, formatted through task_reward.
        assertEquals("Reward: 5 coins", text(activity, R.id.reward))
        assertEquals(article.url, shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun submitPaysOnceThenShowsTheRefusal() {
        val activity = open()!!
        val submit = activity.findViewById<View>(R.id.submit)
        // The first submit pays item 7's 5 coins; the server then remembers the id and refuses the
        // second submit with its message.
        submit.performClick()
        awaitMain { text(activity, R.id.reward).startsWith("Earned") }
        assertEquals("Earned 5 coins", text(activity, R.id.reward))
        submit.performClick()
        awaitMain { text(activity, R.id.reward) == "already submitted" }
        assertEquals("already submitted", text(activity, R.id.reward))
    }

    @Test
    fun backWithNoPageHistoryClosesTheDetail() {
        val activity = open()!!
        // With no page history the fragment declines back, and the test expects the activity to
        // finish.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreadableParamsOpenNothing() {
        // Params that cannot be parsed must start no activity, so open returns null.
        assertNull(open(ByteString.copyFrom(byteArrayOf(-1))))
    }
}
