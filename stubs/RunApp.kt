package stubs

import android.os.Looper
import android.widget.ListView
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.readtask.ReadTaskActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

fun item(id: Int, title: String): ReadingItem =
    ReadingItem.newBuilder().setId(id).setTitle(title).setUrl("http://localhost:8080/$id").build()

/** Runs the main looper until done() holds, while the worker threads' answers arrive. */
fun awaitMain(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
}

/** The start: the launcher in Robolectric against ReadServer, printing the titles it lists. */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val server = ReadServer(mapOf(item(1, "Morning news") to 5, item(2, "Weather") to 3))
        val activity = Robolectric.buildActivity(ReadTaskActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        awaitMain { list.count > 0 }
        for (i in 0 until list.count) println(list.getItemAtPosition(i))
        server.stop()
    }
}
