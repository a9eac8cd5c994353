/*
 * Runs the one-to-one chat with the peer whose id arrives as the friendId extra. onCreate wires
 * views, adapters and click handlers, registers for EventBus and loads stored records. Each
 * message becomes a RecordNew saved through RecordDao and a ZimMessageBean appended to messageList
 * for the adapter. Outgoing text is validated first; helper action classes then call sendMessage,
 * and send posts the message only when the stored coin balance covers the peer's price. Picked
 * media is cached and uploaded on the IO dispatcher, and videos show as placeholders in
 * sendVideoMap until upload events arrive.
 */
package com.cyvirex.date.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.cyvirex.date.R
import com.cyvirex.date.config.ApiConfig
import com.cyvirex.date.config.KeyboardWatcher
import com.cyvirex.date.dao.AnchorDao
import com.cyvirex.date.dao.RecordDao
import com.cyvirex.date.dao.RecordNew
import com.cyvirex.date.model.entity.ZimEventBean
import com.cyvirex.date.model.entity.ZimMessageBean
import com.cyvirex.date.model.entity.ZimVideoUploadingRefreshList
import com.cyvirex.date.mvvm.viewmodel.ShuMeiValidateViewModel
import com.cyvirex.date.ui.adapter.ZimMessageAdapter
import com.cyvirex.date.ui.dialog.ConfirmDialog
import com.cyvirex.date.ui.dialog.GiftDialog
import com.cyvirex.date.ui.dialog.ReSendDialog
import com.cyvirex.date.ui.entity.SendCoinEntity
import com.cyvirex.date.ui.entity.message.SaveGiftEvent
import com.cyvirex.date.ui.entity.message.ZimMsgRuleRecord
import com.cyvirex.date.utils.HttpCallback
import com.cyvirex.date.utils.HttpClient
import com.cyvirex.date.utils.JsonUtils
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.SpUtils
import com.cyvirex.date.utils.UserUtils
import com.cyvirex.date.widget.NoPasteEditText
import com.cyvirex.date.widget.ZimRecordAudioButton
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.OutputStream
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * 单聊页：历史记录、文字 / 礼物 / 重发、音视频通话入口、消息横幅。
 * 由 ZimIntimacyActivity 打开：friendId、chatMode、targetName、userId、photoUrl。
 */
class ZimMessageActivity : AppCompatActivity() {
    /**
     * Must hold a numeric id: save, loadHistory and startCall parse it with toLong, and save also
     * uses toInt; both throw NumberFormatException on the empty default.
     */
    private var mPeerId = ""
    private var peerName: String? = null
    private var peerPhoto: String? = null
    /**
     * Backing list handed to ZimMessageAdapter. A row's index here is the position that resend,
     * upload and MarkResentAction calls use, and addBean appends at the end.
     */
    private val messageList: MutableList<ZimMessageBean> = ArrayList()
    private var messageAdapter: ZimMessageAdapter? = null
    private var recordDao: RecordDao? = null
    private var anchorDao: AnchorDao? = null

    /** 上传中的视频：sendTime → 列表里的占位消息 */
    private val sendVideoMap: MutableMap<Long, ZimMessageBean> = ConcurrentHashMap()
    /**
     * True between onResume and onPause; read through isResumed.
     */
    private var resumed = false
    /**
     * Set by showResendDialog and read by send's resend branch. It stays null until a resend
     * dialog has been shown, and in that case a resend the balance covers posts nothing.
     */
    private var resendBean: ZimMessageBean? = null
    /**
     * Row index paired with resendBean; -1 until showResendDialog runs.
     */
    private var resendPosition = -1
    /**
     * Created on first use and scoped to this activity by ViewModelProvider, so it survives
     * configuration changes.
     */
    private val shuMeiValidateViewModel by lazy { ViewModelProvider(this)[ShuMeiValidateViewModel::class.java] }
    private val hiAdapter by lazy(HiAdapterFactory)

    var currentUser: SendCoinEntity? = null
    var imageSourceChooser: AlertDialog.Builder? = null
    /**
     * TakePicturePreview yields a thumbnail Bitmap, or null on cancel, which is ignored. The
     * bitmap is JPEG-compressed at quality 90 into a cache file. The property is internal so
     * launchCamera can start it.
     */
    internal val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { sendPicked("jpg") { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) } }
    }
    /**
     * GetContent yields a Uri, or null on cancel; any picked file is saved with a jpg extension
     * and uploaded as an image.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { sendPicked("jpg", it) }
    }
    /**
     * Same as pickImage, but the copy gets an mp4 extension and goes down the video placeholder
     * path.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { sendPicked("mp4", it) }
    }

    /** 横幅显示 5 秒后收到 showMessageWhat，收起横幅 */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Messages with any other what value are ignored.
            if (msg.what == SHOW_MESSAGE_WHAT) {
                findViewById<View>(R.id.message_contentTv).visibility = View.GONE
            }
        }
    }

    /**
     * Order matters: the layout is set before any findViewById, and the DAOs are assigned before
     * loadHistory dereferences recordDao.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserUtils.initActivity(this)
        setContentView(R.layout.activity_message)
        mPeerId = intent.getStringExtra("friendId") ?: ""
        peerName = intent.getStringExtra("targetName")
        peerPhoto = intent.getStringExtra("photoUrl")
        recordDao = RecordDao.getInstance(this)
        anchorDao = AnchorDao.getInstance(this)
        findViewById<TextView>(R.id.message_title).text = peerName

        // Tapping a row's resend control opens the resend dialog for that bean and its position.
        messageAdapter = ZimMessageAdapter(messageList) { bean, position -> showResendDialog(bean, position) }
        findViewById<RecyclerView>(R.id.message_list).apply {
            layoutManager = LinearLayoutManager(this@ZimMessageActivity)
            adapter = messageAdapter
        }
        hiAdapter.setOnItemClickListener { sendHi(it) }
        findViewById<RecyclerView>(R.id.ryHi).apply {
            layoutManager = LinearLayoutManager(this@ZimMessageActivity, RecyclerView.HORIZONTAL, false)
            adapter = hiAdapter
        }
        KeyboardWatcher(findViewById(android.R.id.content), KeyboardVisibilityListener())

        findViewById<View>(R.id.bar_btn_send).setOnClickListener { sendInputText() }
        // The gift button first fetches the current user's data; the next step runs only if that
        // request returns JSON.
        findViewById<View>(R.id.message_gift).setOnClickListener { loadUser { runOnUiThread(CoinSyncTask(this)) } }
        findViewById<View>(R.id.message_video_call).setOnClickListener { startCall("视频") }
        findViewById<View>(R.id.message_voice_call).setOnClickListener { startCall("语音") }
        // Image and voice entry both query intimacy first; the callback object decides what
        // happens with the result.
        findViewById<View>(R.id.message_image).setOnClickListener { checkIntimacy(ImageSendCallback(this)) }
        findViewById<View>(R.id.message_video).setOnClickListener { pickVideo.launch("video/*") }
        findViewById<View>(R.id.message_switch_bey).setOnClickListener { checkIntimacy(VoiceCheckCallback(this)) }
        findViewById<View>(R.id.message_switch_voice).setOnClickListener { showTextInput() }
        // Each finished recording is uploaded on the IO dispatcher of lifecycleScope, so the
        // upload is cancelled when the activity is destroyed.
        findViewById<ZimRecordAudioButton>(R.id.bar_edit_btn_say).setOnRecordListener { path ->
            lifecycleScope.launch(Dispatchers.IO) { uploadAudio(path, this@ZimMessageActivity) }
        }
        // Item 0 requests the camera permission before shooting; item 1 opens the gallery picker.
        imageSourceChooser = AlertDialog.Builder(this).setItems(arrayOf("拍照", "相册")) { _, which ->
            if (which == 0) {
                XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(CameraPermissionCallback(this))
            } else {
                pickImage.launch("image/*")
            }
        }
        findViewById<View>(R.id.message_black).setOnClickListener {
            showConfirm("确定拉黑TA吗？拉黑后将不再收到TA的消息", true)
        }
        findViewById<View>(R.id.message_harass).setOnClickListener {
            showConfirm("开启防骚扰后，将不再收到陌生人的消息和来电", false)
        }
        // The subscriber methods below receive events only from here on; onDestroy undoes this.
        EventBus.getDefault().register(this)
        loadHistory()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Unregisters before super so later events are not delivered here, and clears pending handler
     * messages so a queued banner hide does not touch views afterwards.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Returns the live list, not a copy; callers that change it must also notify the adapter.
     */
    fun getMessageList(): MutableList<ZimMessageBean> = messageList

    fun getMessageAdapter(): RecyclerView.Adapter<*>? = messageAdapter

    /**
     * Live map of placeholders for videos still uploading, keyed by sendTime;
     * updateUploadingIndicator checks whether it is empty.
     */
    fun getUploadingVideos(): MutableMap<Long, ZimMessageBean> = sendVideoMap

    /** 发送文字或语音 (内容含 .mp3)；isReSend 为重发失败的消息 */
    fun sendMessage(msg: String, anchorId: String, postContent: String, isReSend: Boolean = false) {
        // The type is chosen by substring: a message containing .mp3, such as a.mp3, is sent as
        // voice, and anything else as text. The work is posted to the UI thread, so callers on
        // worker threads can use this.
        runOnUiThread { send(if (msg.contains(".mp3")) "voice" else "text", msg, postContent, anchorId, isReSend) }
    }

    fun sendImage(url: String, anchorId: String, isReSend: Boolean) {
        // The uploaded URL is both the stored content and the posted content.
        runOnUiThread { send("image", url, url, anchorId, isReSend) }
    }

    /** 不计费的文字消息 (礼物文案)，余额由接口返回 */
    fun sendTextMessage(msg: String, userId: String, realPeerId: String, pay: Boolean) {
        // Stored as not failed whatever the balance, and posted with the caller's pay flag.
        runOnUiThread {
            addBean(toBean(save("text", msg, userId, realPeerId, false)))
            MessageUtils.postMessage(realPeerId, "text", msg, pay)
        }
    }

    fun sendVideo(url: String, anchorId: String, position: Int, sendTime: Long, isReSend: Boolean) {
        // Balance and price are read on the caller's thread before the worker thread starts.
        val coin = SpUtils.getInt(this, "coin", 0)
        val price = messagePrice(anchorId)
        Thread {
            // anchorId.toInt() runs on the worker thread and throws on a non-numeric id before the
            // record is built.
            SaveAndSendVideoAction(url, mPeerId, sendTime, anchorId.toInt(), coin, price, this, isReSend, position).invoke()
            if (isReSend) {
                // On a resend the failed flag is also cleared for the row at position, which is
                // read from messageList on this worker thread.
                MarkResentAction(this, messageList[position], position).invoke()
            }
        }.start()
    }

    /** 这位主播一条消息的价格，免费时为 0 */
    private fun messagePrice(anchorId: String) =
        if (MessageUtils.isFreeMessage(anchorId)) 0 else SpUtils.getInt(this, "anchor_coin_price$anchorId", 20)

    /** 上传好的语音 */
    fun sendUploadedVoice(url: String) {
        // The peer id is passed as anchorId; a URL containing .mp3 makes sendMessage choose the
        // voice type.
        sendMessage(url, mPeerId, url)
    }

    /**
     * Worked example with price 20, the default when no price is stored: a coin balance of 30 is
     * enough and the message is posted, while 10 is not, so a first send is stored as failed with
     * the recharge tip and nothing is posted. A free peer has price 0, so a balance of 0 or more
     * counts as enough.
     */
    private fun send(type: String, content: String, postContent: String, anchorId: String, isReSend: Boolean) {
        val free = MessageUtils.isFreeMessage(anchorId)
        val enough = SpUtils.getInt(this, "coin", 0) >= messagePrice(anchorId)
        // A resend adds no new row. It either posts again and clears the failed flag on
        // resendBean's row, or adds a tip row when the balance still falls short.
        if (isReSend) {
            val bean = resendBean
            if (!enough) {
                addMessageText(this, DIAMONDS_OUT)
            } else if (bean != null) {
                MessageUtils.postMessage(mPeerId, type, postContent, !free)
                MessageUtils.saveLastMessage(postContent, mPeerId)
                MarkResentAction(this, bean, resendPosition).invoke()
            }
            return
        }
        // A first send adds a row in both cases; the row is stored as failed when the balance is
        // short.
        addBean(toBean(save(type, content, UserUtils.getUserId(), mPeerId, !enough)))
        if (enough) {
            // The pay flag is true unless the peer is free.
            MessageUtils.postMessage(mPeerId, type, postContent, !free)
            MessageUtils.saveLastMessage(postContent, mPeerId)
            if (type == "text") {
                val params = hashMapOf("userid" to UserUtils.getUserId(), "friendid" to mPeerId, "content" to postContent)
                // Only text messages ask the server for an AI reply; AiReplyCallback handles the
                // response.
                HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/message/getAIReply", params, AiReplyCallback(this))
            }
        }
    }

    /** 存入本地记录；余额不足时标记待重发并提示钻石耗尽 */
    private fun save(type: String, content: String, senderId: String, peerId: String, failed: Boolean): RecordNew {
        val record = RecordNew()
        record.content = content
        // The peer and sender ids are parsed here, so a non-numeric id throws before anything is
        // stored.
        record.chatId = peerId.toLong()
        record.senderId = senderId.toLong()
        record.receiverId = peerId.toLong()
        record.sendTime = System.currentTimeMillis()
        record.type = type
        // toInt throws for an id outside the Int range, even when toLong succeeded.
        record.realAnchorID = peerId.toInt()
        // The id comes from the send time, so 12345 ms gives id 1234, and records made within the
        // same 10 ms share an id.
        record.messageId = record.sendTime / 10
        record.isFirstOrTwoThree = MessageUtils.calcFirstOrTwoThree(peerId)
        // isFirstOrTwoThree 5 is the value toBean checks before attaching isFirstOrTwoThreeText as
        // the row's tip.
        if (failed) {
            record.isReSend = true
            record.sendPeerFailNeedResend = true
            record.isFirstOrTwoThree = 5
            record.isFirstOrTwoThreeText = DIAMONDS_OUT
        }
        // The insert is skipped when recordDao is null; the record is returned either way.
        recordDao?.insert(record)
        return record
    }

    private fun toBean(record: RecordNew): ZimMessageBean {
        val bean = ZimMessageBean()
        bean.messageID = record.messageId
        // The index in WORD_TYPES gives text 0, image 1, voice 2 and video 3; any other type, such
        // as tip, maps to 4.
        bean.wordType = WORD_TYPES.indexOf(record.type).let { if (it < 0) 4 else it }
        bean.message = ruleJson(record.type, record.content)
        bean.sendTime = record.sendTime
        bean.senderId = record.senderId
        bean.tip = if (record.isFirstOrTwoThree == 5) record.isFirstOrTwoThreeText else null
        bean.isResend = record.isReSend
        // Either flag marks the row as needing resend.
        bean.sendPeerFailNeedResend = record.sendPeerFailNeedResend || record.isReSend
        return bean
    }

    private fun addBean(bean: ZimMessageBean) {
        // Appends, then notifies the insert at the last index. It must run on the UI thread; the
        // callers here get there through runOnUiThread, activity results or main-thread
        // subscribers.
        messageList.add(bean)
        messageAdapter?.notifyItemInserted(messageList.size - 1)
        MessageUtils.scrollToPosition(findViewById(R.id.message_list), messageList.size - 1)
    }

    private fun loadHistory() {
        // The query runs on the calling thread, and recordDao!! throws if the DAO is unset, which
        // is why onCreate assigns it first.
        val records = recordDao!!.query(mPeerId.toLong())
        // lifecycleScope runs on the main thread, where the reload task and the hi check touch
        // views.
        lifecycleScope.launch {
            ReloadChatHistoryTask(this@ZimMessageActivity, records.map { toBean(it) }).run()
            // Only an empty history lets the hi list show.
            updateHiVisibility(this@ZimMessageActivity, records)
        }
    }

    private fun sendInputText() {
        // Surrounding whitespace is trimmed, so blank input sends nothing.
        val sendText = findViewById<NoPasteEditText>(R.id.bar_edit_text).text.toString().trim()
        if (sendText.isEmpty()) {
            return
        }
        // The raw text is stored and the validated content is posted; the input is cleared only
        // when validation calls back.
        shuMeiValidateViewModel.contentValidaResult(sendText, { content ->
            ClearInputAndSendAction(this, sendText, content).invoke()
        }, null)
    }

    private fun sendHi(hi: String) {
        // The per-peer flag is set and the list hidden before validation, so updateHiVisibility
        // keeps the hi list hidden for this peer afterwards.
        SpUtils.putBoolean(this, "hi_$mPeerId", true)
        findViewById<View>(R.id.ryHi).visibility = View.GONE
        // Starts as the raw hi and is overwritten with the validated content before the send reads
        // it.
        val postContent = Ref.ObjectRef<String>()
        postContent.element = hi
        shuMeiValidateViewModel.contentValidaResult(hi, { content ->
            postContent.element = content
            SendCheckedTextAction(this, hi, postContent).invoke()
        }, null)
    }

    private fun showResendDialog(bean: ZimMessageBean, position: Int) {
        // Remembered for send's resend branch, which locates the row through these fields, not
        // through its arguments.
        resendBean = bean
        resendPosition = position
        ReSendDialog(ResendDialogCallback(bean, this, position)).show(supportFragmentManager, "resend")
    }

    /** 取当前用户 (余额) 后继续 */
    private fun loadUser(next: () -> Unit) {
        val params = hashMapOf("userid" to UserUtils.getUserId())
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, object : HttpCallback {
            override fun onSuccess(response: String) {
                // A non-JSON response ends here without calling next.
                if (JsonUtils.isJson(response)) {
                    // The user object is parsed from the response's data field.
                    currentUser = JSON.parseObject(JSON.parseObject(response).getString("data"), SendCoinEntity::class.java)
                    next()
                }
            }
        })
    }

    /** 先查对方在线状态，再由 StartCallRunnable 发起通话 */
    private fun startCall(type: String) {
        // Looks up the peer, not the current user, to read the peer's online status.
        val params = hashMapOf("userid" to mPeerId)
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, object : HttpCallback {
            override fun onSuccess(response: String) {
                // status is null when the response is not JSON or has no data object, and
                // StartCallRunnable receives it as it is.
                val status = if (JsonUtils.isJson(response)) JSON.parseObject(response).getJSONObject("data")?.getString("status") else null
                val event = ZimEventBean()
                event.type = type
                event.senderid = UserUtils.getUserId()
                event.friendid = mPeerId
                runOnUiThread(StartCallRunnable(status, event, this@ZimMessageActivity, mPeerId.toLong()))
            }
        })
    }

    private fun showConfirm(text: String, blacklist: Boolean) {
        val view = layoutInflater.inflate(R.layout.dialog_message_confirm, null)
        val dialog = ConfirmDialog(this, view, R.style.DialogTheme)
        view.findViewById<TextView>(R.id.confirm_text).text = text
        // The flag picks the blacklist or the anti-harassment action; cancel uses the same dismiss
        // action in both cases.
        val confirm = if (blacklist) PopupBlacklistConfirmAction(this, dialog) else PopupHarassConfirmAction(this, dialog)
        val dismiss = PopupBlacklistDismissAction(dialog)
        view.findViewById<View>(R.id.ok).setOnClickListener { confirm() }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        dialog.show()
    }

    private fun sendGift(giftId: String, coin: Int, giftName: String) {
        // An empty gift id sends nothing.
        if (giftId.isEmpty()) {
            return
        }
        val userId = UserUtils.getUserId()
        val params = hashMapOf(
            "anchorUserid" to mPeerId, "userid" to userId, "packName" to "wenzi", "coin" to "$coin",
            "callid" to "0", "giftType" to giftId, "virtualAnchorId" to ""
        )
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/consumeV2/newGiftDeduction", params, object : HttpCallback {
            override fun onSuccess(response: String) {
                // Only a JSON response with code 0 records the gift in the chat and plays its
                // effect, both on the UI thread.
                if (JsonUtils.isJson(response) && JSON.parseObject(response).getIntValue("code") == 0) {
                    runOnUiThread {
                        SendGiftAction(this@ZimMessageActivity, "送出礼物：$giftName", userId, mPeerId, "[礼物]$giftName").invoke()
                        MessageUtils.showGiftEffect(this@ZimMessageActivity, giftName)
                    }
                }
            }
        })
    }

    /** 语音 / 图片前先查与对方的亲密度 */
    private fun checkIntimacy(callback: HttpCallback) {
        // The given callback receives the raw response; nothing here inspects it.
        val params = hashMapOf("userId" to UserUtils.getUserId(), "friendId" to mPeerId)
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/getIntimacy", params, callback)
    }

    private fun showTextInput() {
        // Shows the text field and hides the hold-to-talk button, swapping which switch button is
        // visible.
        findViewById<View>(R.id.message_switch_bey).visibility = View.VISIBLE
        findViewById<View>(R.id.message_switch_voice).visibility = View.GONE
        findViewById<View>(R.id.bar_edit_text).visibility = View.VISIBLE
        findViewById<View>(R.id.bar_edit_btn_say).visibility = View.GONE
    }

    private fun sendPicked(type: String, uri: Uri) {
        // openInputStream!! throws if the resolver returns null; use closes the input stream after
        // copying.
        sendPicked(type) { out -> contentResolver.openInputStream(uri)!!.use { it.copyTo(out) } }
    }

    /** 拍摄或选取的图片、视频先存到缓存文件，再上传；视频先以上传中的占位显示 */
    private fun sendPicked(type: String, write: (OutputStream) -> Unit) {
        // The file lands in the cache directory, named by the current millisecond and the given
        // extension.
        val file = File(cacheDir, "send_${System.currentTimeMillis()}.$type")
        // use closes the file once the writer returns, so the upload reads the complete content.
        file.outputStream().use(write)
        // Images are uploaded at once, with no placeholder row.
        if (type == "jpg") {
            lifecycleScope.launch(Dispatchers.IO) { uploadImage(file.path, this@ZimMessageActivity) }
            return
        }
        val bean = ZimMessageBean()
        // wordType 3 is video; the URL stays empty until onVideoUploaded replaces the message.
        bean.wordType = 3
        bean.message = ruleJson("video", "")
        bean.sendTime = System.currentTimeMillis()
        bean.messageID = bean.sendTime / 10
        bean.senderId = UserUtils.userId
        addBean(bean)
        // SaveAndSendVideoAction removes the entry for this sendTime on a first send, which clears
        // the uploading indicator once the map is empty.
        sendVideoMap[bean.sendTime] = bean
        updateUploadingIndicator(this)
        // Index of the placeholder just added; the compress and upload steps carry it so the
        // result event can update this row.
        val position = messageList.size - 1
        lifecycleScope.launch(Dispatchers.IO) { VideoCompressTask(file.path, this@ZimMessageActivity, position, bean.sendTime).run() }
    }

    /** 视频上传完成：占位换成视频，余额不足时标记待重发 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoUploaded(event: ZimVideoUploadingRefreshList) {
        // A position outside the list is ignored.
        val bean = messageList.getOrNull(event.position) ?: return
        bean.message = ruleJson("video", event.url)
        // An upload flagged for resend shows the recharge tip; otherwise any tip is cleared.
        bean.sendPeerFailNeedResend = event.isReSend
        bean.tip = if (event.isReSend) DIAMONDS_OUT else null
        messageAdapter?.notifyItemChanged(event.position)
    }

    /** 通话中送给本聊天对方的礼物：通话页已扣费，这里只记入聊天 */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onCallGift(event: SaveGiftEvent) {
        // Gifts for other chats are ignored.
        if (event.friendId != mPeerId) {
            return
        }
        // gift_ids and gift_names are matched by index, so giftId must appear in gift_ids.
        val giftName = resources.getStringArray(R.array.gift_names)[resources.getStringArray(R.array.gift_ids).indexOf(event.giftId)]
        SendGiftAction(this, "送出礼物：$giftName", UserUtils.getUserId(), mPeerId, "[礼物]$giftName").invoke()
    }

    /** 本聊天的新记录 (如通话记录)；对方发来的同时以横幅提示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecord(record: RecordNew) {
        // Records for other chats are ignored; the ids are compared as text.
        if (record.chatId.toString() != mPeerId) {
            return
        }
        addBean(toBean(record))
        if (record.senderId.toString() == mPeerId) {
            // Only records sent by the peer show the banner, through a task run at once on a new
            // Timer thread.
            Timer().schedule(ShowMessageTimerTask(record.content, this), 0)
        }
    }

    companion object {
        /**
         * The what value of the banner-hide message, removed by showBanner and onDestroy.
         */
        private const val SHOW_MESSAGE_WHAT = 1001
        private const val DIAMONDS_OUT = "钻石耗尽，您可以通过任务获取钻石，或者去充值 >> >>"
        /**
         * The order defines the wordType index that toBean assigns.
         */
        private val WORD_TYPES = listOf("text", "image", "voice", "video")

        /**
         * Each row's message is stored as this JSON of type and content.
         */
        private fun ruleJson(type: String?, content: String?): String {
            val rule = ZimMsgRuleRecord()
            rule.type = type
            rule.content = content
            return JSON.toJSONString(rule)
        }

        /** 本地提示行 */
        fun addMessageText(activity: ZimMessageActivity, text: String) {
            // Posts to the UI thread, so worker threads can add a tip row.
            activity.runOnUiThread {
                val bean = ZimMessageBean()
                // wordType 4 is the tip type; tip rows get no messageID.
                bean.wordType = 4
                bean.message = ruleJson("tip", text)
                bean.sendTime = System.currentTimeMillis()
                activity.addBean(bean)
            }
        }

        /** 新横幅：取消上一条的收起，显示横幅 */
        fun showBanner(activity: ZimMessageActivity) {
            // Cancels a pending hide from an earlier banner so it cannot hide the new one early.
            activity.handler.removeMessages(SHOW_MESSAGE_WHAT)
            activity.runOnUiThread { activity.findViewById<View>(R.id.message_contentTv).visibility = View.VISIBLE }
        }

        /**
         * This and getMessageAdapter return the same adapter.
         */
        fun getAdapter(activity: ZimMessageActivity) = activity.getMessageAdapter()

        fun getMessageAdapter(activity: ZimMessageActivity) = activity.getMessageAdapter()

        fun getMessageList(activity: ZimMessageActivity) = activity.getMessageList()

        fun getUploadingVideos(activity: ZimMessageActivity) = activity.getUploadingVideos()

        /**
         * The anchor id is the peer id; getPeerIdText returns the same value.
         */
        fun getAnchorId(activity: ZimMessageActivity): String = activity.mPeerId

        fun getPeerIdText(activity: ZimMessageActivity): String = activity.mPeerId

        fun getAnchorDao(activity: ZimMessageActivity) = activity.anchorDao

        fun getRecordDao(activity: ZimMessageActivity) = activity.recordDao

        /** 对方昵称 */
        fun getPeerName(activity: ZimMessageActivity) = activity.peerName

        fun getPeerPhoto(activity: ZimMessageActivity) = activity.peerPhoto

        /** 发送者 (自己) 的昵称 */
        fun getSenderName(activity: ZimMessageActivity): String = SpUtils.getString(activity, "userName", "")

        /**
         * VIP mode is any stored vip value above 0.
         */
        fun getVipMode(activity: ZimMessageActivity) = SpUtils.getInt(activity, "vip", 0) > 0

        fun isResumed(activity: ZimMessageActivity) = activity.resumed

        fun openGiftDialog(activity: ZimMessageActivity) {
            // The dialog gets the stored coin balance, and a chosen gift goes through sendGift.
            GiftDialog(SpUtils.getInt(activity, "coin", 0), activity) { giftId, coin, giftName ->
                activity.sendGift(giftId, coin, giftName)
            }.show()
        }

        /** 重发文字：重新审核后发送 */
        fun resendText(activity: ZimMessageActivity, content: String) {
            val postContent = Ref.ObjectRef<String>()
            postContent.element = content
            // The original text is stored and the validated content posted, with isReSend true.
            activity.shuMeiValidateViewModel.contentValidaResult(content, { checked ->
                postContent.element = checked
                ResendCheckedTextAction(activity, content, postContent).invoke()
            }, null)
        }

        /** 重发语音 */
        fun resendVoice(activity: ZimMessageActivity, content: String) {
            // The same content is both stored and posted, and the input box is cleared too.
            ClearInputAndResendAction(activity, content, content).invoke()
        }

        /** 上传好的图片先审核，结果回到主线程由 ImageAuditRunnable 处理 */
        fun checkAndSendImage(activity: ZimMessageActivity, imgUrl: String) {
            // On a pass the returned URL is sent with flag 0; on failure the original URL is sent
            // with flag 1.
            activity.shuMeiValidateViewModel.checkImg(imgUrl, { url ->
                activity.runOnUiThread(ImageAuditRunnable("0", activity, url))
            }, {
                activity.runOnUiThread(ImageAuditRunnable("1", activity, imgUrl))
            })
        }

        fun showMessageWhat() = SHOW_MESSAGE_WHAT
    }
}

/**
 * These top-level wrappers let package helpers call the companion accessors without the class
 * prefix.
 */
fun getAnchorId(activity: ZimMessageActivity) = ZimMessageActivity.getAnchorId(activity)

fun getRecordDao(activity: ZimMessageActivity) = ZimMessageActivity.getRecordDao(activity)

fun getAnchorDao(activity: ZimMessageActivity) = ZimMessageActivity.getAnchorDao(activity)

fun getPeerName(activity: ZimMessageActivity) = ZimMessageActivity.getPeerName(activity)

fun getSenderName(activity: ZimMessageActivity) = ZimMessageActivity.getSenderName(activity)

fun launchCamera(activity: ZimMessageActivity) {
    // TakePicturePreview takes no input, so null is passed.
    activity.takePhoto.launch(null)
}

/** 压缩好的视频去上传 */
fun uploadCompressedVideo(activity: ZimMessageActivity, path: String, position: Int, sendTime: Long) {
    // Runs on the IO dispatcher of the activity's lifecycle scope.
    activity.lifecycleScope.launch(Dispatchers.IO) { uploadVideo(path, activity, position, sendTime) }
}

/** 上传中的视频有无，显示或收起上传提示 */
fun updateUploadingIndicator(activity: ZimMessageActivity) {
    activity.runOnUiThread {
        // Visible while any video upload remains in the map.
        activity.findViewById<View>(R.id.message_uploading).visibility =
            if (activity.getUploadingVideos().isEmpty()) View.GONE else View.VISIBLE
    }
}

/** 语音输入：有录音权限时才能按住说话 */
fun setRecordEnabled(activity: ZimMessageActivity, enabled: Boolean) {
    activity.findViewById<ZimRecordAudioButton>(R.id.bar_edit_btn_say).isEnabled = enabled
}

/** 拉黑对方 */
fun addPeerToBlacklist(activity: ZimMessageActivity) {
    // friendid is the current peer; NoOpResultCallback receives the response.
    val params = hashMapOf("userid" to UserUtils.getUserId(), "friendid" to getAnchorId(activity))
    HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/blacklist/add", params, NoOpResultCallback())
}

/** 开启防骚扰 */
fun enableAntiHarassment(activity: ZimMessageActivity) {
    val params = hashMapOf("userid" to UserUtils.getUserId())
    HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/enable/anti/harassment", params, NoOpResultCallback())
    // The local flag is set right after the request is sent, without waiting for its result.
    SpUtils.putBoolean(activity, "IS_OPEN_NO_HARASS", true)
}
