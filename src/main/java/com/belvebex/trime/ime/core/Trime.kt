package com.belvebex.trime.ime.core

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.media.AudioManager
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvebex.trime.R
import com.belvebex.trime.core.Rime
import com.belvebex.trime.core.predictor.bean.PredictorBean
import com.belvebex.trime.core.predictor.filter
import com.belvebex.trime.core.predictor.initDb
import com.belvebex.trime.core.predictor.initZh
import com.belvebex.trime.core.predictor.isPredictor
import com.belvebex.trime.core.predictor.predictorListChar
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.data.DataManager
import com.belvebex.trime.databinding.InputRootBinding
import com.belvebex.trime.ime.adapter.ScreeningAdapter
import com.belvebex.trime.ime.adapter.ShowOptionsAdapter
import com.belvebex.trime.ime.adapter.ShowSettingsAdapter
import com.belvebex.trime.ime.keyboard.KeyboardView
import com.belvebex.trime.ime.service.replaceConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.ui.WalletActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The input method: the keyboard with its toolbar, candidates and panels, in the wallet skin's colours. */
class Trime : InputMethodService() {
    private val scope = MainScope()
    private var binding: InputRootBinding? = null
    private val screening = ScreeningAdapter()
    private var predictions = listOf<PredictorBean>()
    private var miningOpen = false
    private var skinDir: File? = null

    /** The selected colour scheme, under replaceConfig's keys: "0xAARRGGBB" colours or image file names. */
    val colors = mutableMapOf<String, String>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        miningOpen = MmkvHelper.getInstance("user").getBoolean("miningMode", false)
        Bus.with<Boolean>("miningMode").register(scope) {
            miningOpen = it
            applyColors()
        }
        scope.launch(Dispatchers.IO) { if (initDb(this@Trime, false) == null) initZh(this@Trime) }
        loadColors()
    }

    override fun onDestroy() {
        scope.cancel()
        instance = null
        super.onDestroy()
    }

    override fun onCreateInputView(): View {
        val b = InputRootBinding.inflate(layoutInflater)
        binding = b
        val m = b.main
        b.symbol.root.isVisible = false
        m.mainKeyboardView.onKey = ::onKey
        m.rime.setOnClickListener { showPanel(ShowOptionsAdapter().apply { setOnChangedCallback(::selectSchema) }) }
        m.rime.setOnLongClickListener { showSettings(); true }
        m.tvCancel.setOnClickListener { m.llShowOptions.isVisible = false }
        m.rvShowOptions.layoutManager = LinearLayoutManager(this)
        m.shop.setOnClickListener {
            startActivity(Intent(this, WalletActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        m.mining.setOnClickListener { scope.launch { Bus.with<Boolean>("miningModeToApp").post(!miningOpen) } }
        m.hideInput.setOnClickListener { requestHideSelf(0) }
        screening.setOnChangedCallback { empty -> m.flScreening.isVisible = !empty }
        screening.setOnItemClickListener { _, position ->
            filter = screening.pingyin[position]
            showCandidates()
        }
        m.rvScreening.layoutManager = LinearLayoutManager(this)
        m.rvScreening.adapter = screening
        m.ivBack.setOnClickListener { screening.setPingyin(emptyList()) }
        applyColors()
        return b.root
    }

    /** Reloads the selected colour scheme (AppPrefs.looks) and applies it to the input view. */
    fun initKeyboard() {
        loadColors()
        applyColors()
    }

    private fun loadColors() {
        val looks = AppPrefs.defaultInstance().looks
        val json = File(looks.thirdColorJsonFile).takeIf { looks.selectedColor == "third" && it.isFile }
        skinDir = json?.parentFile
        val map: Map<String, String> = json?.let {
            Gson().fromJson(it.readText(), object : TypeToken<Map<String, String>>() {}.type)
        } ?: emptyMap()
        colors.clear()
        replaceConfig(colors, map)
    }

    private fun color(key: String) = colors[key]?.takeIf { it.startsWith("0x") }?.let { java.lang.Long.decode(it).toInt() }

    /** A colour, or an image file of the skin (or of the keyboard's backgrounds folder). */
    private fun drawable(key: String): Drawable? {
        color(key)?.let { return ColorDrawable(it) }
        val name = colors[key].takeUnless { it.isNullOrEmpty() } ?: return null
        val file = listOfNotNull(skinDir, File(DataManager.getDataDir("backgrounds")))
            .map { File(it, name) }.firstOrNull { it.isFile } ?: return null
        return BitmapDrawable(resources, BitmapFactory.decodeFile(file.path))
    }

    private fun ImageView.skin(key: String, placeholder: Int) =
        setImageDrawable(drawable(key) ?: getDrawable(placeholder))

    private fun applyColors() {
        val m = binding?.main ?: return
        m.mainInput.background = drawable("root_background")
        m.back.background = drawable("tools_bg")
        m.rime.skin("tools_rime", R.drawable.tools_rime)
        m.emoji.skin("tools_emoji", R.drawable.tools_emoji)
        m.clipboard.skin("tools_clipboard", R.drawable.tools_clipboard)
        m.shop.skin("tools_shop", R.drawable.tools_shop)
        if (miningOpen) m.mining.skin("tools_mining_opened", R.drawable.tools_mining_opened)
        else m.mining.skin("tools_mining_closed", R.drawable.tools_mining_closed)
        m.hideInput.skin("tools_hide_input", R.drawable.tools_hide_input)
        with(m.mainKeyboardView) {
            keyBackColor = color("key_back_color") ?: Color.TRANSPARENT
            pressedKeyBackColor = color("hilited_key_back_color") ?: Color.WHITE
            keyBorderColor = color("key_border_color") ?: Color.TRANSPARENT
            keyTextColor = color("key_text_color") ?: Color.BLACK
        }
        screening.setTextColor(color("key_text_color") ?: Color.BLACK)
        showCandidates()
    }

    private fun showPanel(adapter: RecyclerView.Adapter<*>) {
        val m = binding?.main ?: return
        m.rvShowOptions.adapter = adapter
        m.llShowOptions.isVisible = true
    }

    private fun selectSchema(schemaId: String) {
        Rime.selectSchema(schemaId)
        binding?.main?.llShowOptions?.isVisible = false
    }

    /** Sound, vibration, the schemas and the clipboard; a tap toggles the row and redraws the panel. */
    private fun showSettings(): Unit = showPanel(ShowSettingsAdapter().apply {
        setTextColor(color("key_text_color") ?: Color.BLACK)
        setOnItemClickListener { view, _ ->
            val prefs = AppPrefs.defaultInstance()
            when (val item = view.tag as String) {
                ShowSettingsAdapter.soundVolume -> prefs.keyboard.soundEnabled = !prefs.keyboard.soundEnabled
                ShowSettingsAdapter.vibration -> prefs.keyboard.vibrationEnabled = !prefs.keyboard.vibrationEnabled
                ShowSettingsAdapter.clipboard -> prefs.shared.edit()
                    .putBoolean("clip_board_open", !prefs.shared.getBoolean("clip_board_open", false)).apply()
                else -> {
                    Rime.selectSchema(item)
                    if (item.startsWith("clover")) MmkvHelper.getInstance().putBoolean("clover_jiugong", item == "clover_jiugong")
                }
            }
            showSettings()
        }
    })

    @Suppress("DEPRECATION")
    private fun onKey(key: String) {
        val prefs = AppPrefs.defaultInstance().keyboard
        if (prefs.soundEnabled) (getSystemService(AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD)
        if (prefs.vibrationEnabled) (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(20)
        when (key) {
            KeyboardView.DELETE -> currentInputConnection?.deleteSurroundingText(1, 0)
            KeyboardView.ENTER -> sendKeyChar('\n')
            else -> commitText(key)
        }
        scope.launch { Bus.with<String>("miningToApp").post(key) }
    }

    /** Writes text into the editor and offers the words that may follow it. */
    fun commitText(text: String) {
        currentInputConnection?.commitText(text, 1)
        val before = currentInputConnection?.getTextBeforeCursor(10, 0) ?: text
        scope.launch {
            predictions = withContext(Dispatchers.IO) { predictorListChar(before) }
            isPredictor = predictions.isNotEmpty()
            screening.setPingyin(predictions.map(::nextPinyin).distinct())
            showCandidates()
        }
    }

    private fun nextPinyin(bean: PredictorBean) = bean.code.split(" ").getOrElse(1) { "" }

    private fun showCandidates() {
        val bar = binding?.main?.candidateView?.root ?: return
        bar.removeAllViews()
        for (bean in predictions.filter { nextPinyin(it).startsWith(filter) }) {
            bar.addView(TextView(this).apply {
                text = bean.word
                textSize = 18f
                setPadding(24, 8, 24, 8)
                setTextColor(color("candidate_text_color") ?: Color.BLACK)
                setOnClickListener { commitText(bean.word) }
            })
        }
    }

    companion object {
        private var instance: Trime? = null

        /** The running input method, or null while the keyboard is not in use. */
        @JvmStatic
        fun getServiceOrNull() = instance
    }
}
