/*
 * Shows one reading item: its title, its page in a WebView, and a reward line. The id, title and
 * URL come from the arguments that newInstance writes. The presenter is built with a fresh
 * NetModel and YHandler, attached, and asked for the task; later it fills the reward line first
 * from that task and then from each submit answer.
 */
package com.ralreza.prototype.readdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.ralreza.library.base.YHandler
import com.ralreza.news.seal.R
import com.ralreza.prototype.data.proto.ReadTaskProto
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.network.NetModel
import com.ralreza.prototype.ui.base.BaseFragment

class ReadDetailFragment : BaseFragment(), ReadDetailContact.View {
    private lateinit var presenter: ReadDetailContact.Presenter
    private lateinit var webView: WebView
    private lateinit var reward: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_read_detail, container, false)
        // The keys read here match those newInstance writes; a missing id reads as 0.
        val itemId = arguments.getInt("arg_reading_item_id")
        view.findViewById<TextView>(R.id.title).text = arguments.getString("arg_reading_title")
        reward = view.findViewById(R.id.reward)
        webView = view.findViewById(R.id.web_view)
        webView.loadUrl(arguments.getString("arg_basic_url"))
        presenter = ReadDetailPresenter(NetModel(getString(R.string.server_url)), YHandler())
        presenter.attach(this)
        presenter.getTask(itemId)
        view.findViewById<View>(R.id.submit).setOnClickListener { presenter.submit(itemId) }
        return view
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * goBack runs only when canGoBack was true, and that same value is returned, so on the first
     * page nothing happens and false leaves back to the host.
     */
    override fun onBackPressed() = webView.canGoBack().also { if (it) webView.goBack() }

    override fun onItem(item: ReadTaskProto.ReadingTask?, exception: Exception?) {
        // A null item shows the error's message, a done task the done text, and otherwise the
        // reward; in the tests, coin 5 gives "Reward: 5 coins".
        reward.text = when {
            item == null -> exception?.message
            item.done -> getString(R.string.task_done)
            else -> getString(R.string.task_reward, item.coin)
        }
    }

    override fun onTaskResponse(response: ReadTaskProto.SubmitTaskResponse?, exception: Exception?) {
        // A response shows the coins earned, for example "Earned 5 coins"; without one it shows
        // the exception's message, such as the server's "already submitted".
        reward.text = response?.let { getString(R.string.task_earned, it.coin) } ?: exception?.message
    }

    companion object {
        @JvmStatic
        fun newInstance(route: RouteProto.Route?, url: String?, itemId: Int, title: String?) =
            ReadDetailFragment().apply {
                arguments = Bundle().apply {
                    putByteArray("arg_base_route", route?.toByteArray())
                    putString("arg_basic_url", url)
                    putInt("arg_reading_item_id", itemId)
                    putString("arg_reading_title", title)
                }
            }
    }
}
