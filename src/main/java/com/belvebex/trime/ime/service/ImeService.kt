/*
 * Connects the keyboard's theme settings to the WalletConfig and Bus objects. When an ImeService
 * is constructed, it does three things: it points WalletConfig at the "backgrounds" data
 * directory, it listens on the "changeSkinJson" channel, and it installs a callback that routes to
 * setup first when setup is still needed. A received skin is stored in the AppPrefs looks fields
 * and then applied by setColor. setColor writes the selection on a GlobalScope coroutine, rebuilds
 * the keyboard on the main thread and posts a result on "changeSkinJsonErrToApp". replaceConfig
 * turns a skin's flat string map into colorMap entries through the value and valueColor lookups.
 * isServiceRunning scans the running-service list for a class name.
 */
package com.belvebex.trime.ime.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.data.DataManager
import com.belvebex.trime.ime.core.Trime
import com.belvebex.trime.ui.setup.SetupActivity2
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ImeService : Service() {
    /**
     * Runs at construction, before onCreate, so the directory, the listener and the callback are
     * set up as soon as the system instantiates the service; onCreate adds nothing of its own.
     */
    init {
        Timber.d("init() setSetSkinParentPath")
        WalletConfig.AppConfig.setSkinParentPath = DataManager.getDataDir("backgrounds")

        Timber.d("init() open skin change listener")
        // The registration sits in init, so each ImeService instance adds one listener; a null
        // payload is handled as a switch back to the "default" scheme.
        Bus.with<CurrentSkinBean?>("changeSkinJson").register { currentSkinBean: CurrentSkinBean? ->
            currentSkinBean?.let { bean ->
                LogUtils.e(bean)
                // The skin id, JSON path and name are stored before setColor("third") is called,
                // so they are already written when the "third" scheme is selected and the keyboard
                // rebuild is scheduled.
                AppPrefs.defaultInstance().looks.thirdColorSkinId = bean.skinId
                AppPrefs.defaultInstance().looks.thirdColorJsonFile = bean.jsonPath
                AppPrefs.defaultInstance().looks.thirdColorSkinName = bean.name
                setColor("third")
            } ?: run {
                // No skin given: fall back to the default skin
                setColor("default")
            }
        }

        // The callback receives a context and returns true when no setup is needed; otherwise it
        // starts SetupActivity2 from that context with fromApp=true and returns false. The setup
        // check itself is made against this service, not the passed context.
        WalletConfig.AppConfig.setInputMethod = {
            var ret = true
            if (SetupActivity2.shouldSetup(this@ImeService)) {
                val intent: Intent = Intent(it, SetupActivity2::class.java)
                intent.putExtra("fromApp", true);
                (it).startActivity(intent)
                ret = false
            }
            ret
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means no client can bind to this service.
        return null
    }
}

/**
 * Skips only when both the stored selection and the request are "default". For example, stored
 * "third" with colorId "default" still runs and reverts. The work is launched asynchronously, so
 * this returns before the preference is written.
 */
fun setColor(colorId: String) {
    if (AppPrefs.defaultInstance().looks.selectedColor != "default" || colorId != "default") {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the preference
        // write happens off the main thread in a job tied to no lifecycle.
        GlobalScope.launch {
            timber.log.Timber.i("Applying color scheme ...")
            AppPrefs.defaultInstance().looks.selectedColor = colorId
            timber.log.Timber.i("Initializing keyboard ...")
            // Apply changes
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                // If no Trime service is available, the rebuild is skipped, but the result below
                // is still posted.
                Trime.getServiceOrNull()?.initKeyboard()
                timber.log.Timber.i("Applying done")
                // Posts code -1 for the "default" scheme and 0 for any other scheme, together with
                // colorId.
                Bus.with<FailDataException>("changeSkinJsonErrToApp")
                    .post(
                        FailDataException.getErrorData(
                            if (colorId == "default") {
                                -1
                            } else {
                                0
                            },
                            colorId
                        )
                    )
            }
        }
    }
}

/**
 * Returns the first key whose entry is present and non-empty, else defaultValue; called with no
 * keys, it always returns defaultValue. Keys ending in "Color" get "0xFF" prepended. For example,
 * ToolBar_BGImage="" with ToolBar_BGColor="112233" skips the image and gives "0xFF112233".
 */
private fun value(
    map: Map<String, String>,
    defaultValue: String,
    vararg keys: String
): String {
    for (key in keys) {
        // TextUtils.isEmpty treats null and "" alike, so an empty entry falls through to the next
        // key instead of winning; it also guarantees the non-null value read by !! below.
        if (map.containsKey(key) && !TextUtils.isEmpty(map[key])) {
            return if (key.endsWith("Color")) {
                "0xFF${map[key]}"
            } else {
                map[key]!!
            }
        }
    }
    return defaultValue
}

/**
 * Returns false for any id, so every isN(id) choice in replaceConfig takes its second value.
 */
fun isN(id: String) =
    false


/**
 * The showTxtKey switch decides first. If it is absent, the result is defaultValue. If it is
 * present but not "true" in any case, the result is transparent "0x00000000". Only "true" goes on
 * to the keys. Unlike value, the first key present in the map ends the search even when its value
 * is empty, and that case yields defaultValue. For example, {uplow_showTxt: "TRUE", key_TextColor:
 * "333333"} gives "0xFF333333".
 */
private fun valueColor(
    map: Map<String, String>,
    defaultValue: String,
    showTxtKey: String,
    vararg keys: String
): String {
    var vc = defaultValue
    if (map.containsKey(showTxtKey)) {
        if (!map[showTxtKey].equals("TRUE", true)) {
            vc = "0x00000000"
        } else {
            for (key in keys) {
                if (map.containsKey(key)) {
                    vc = if (key.endsWith("Color")) {
                        if (!TextUtils.isEmpty(map[key])) {
                            "0xFF${map[key]}"
                        } else {
                            defaultValue
                        }
                    } else {
                        if (!TextUtils.isEmpty(map[key])) {
                            map[key]!!
                        } else {
                            defaultValue
                        }
                    }
                    break
                }
            }
        }
    }
    return vc
}

/**
 * Overwrites entries in colorMap and never removes any, so keys not assigned here keep the
 * caller's values. Most entries come from value or valueColor with a fallback when no source key
 * is usable; a few are fixed constants or copies of entries set earlier.
 */
fun replaceConfig(
    colorMap: MutableMap<String, String>,
    map: Map<String, String>
) {
    // A missing id becomes "", which is passed to isN unchanged.
    val id: String = map["id"] ?: ""
    // Toolbar entries try the image key before the color key; when neither is usable they fall
    // back to transparent or to a fixed Default1 image name.
    colorMap["tools_bg"] = value(map, "0x00000000", "ToolBar_BGImage", "ToolBar_BGColor")
    colorMap["tools_rime"] =
        value(map, "Default1-01.png", "ToolBar_Rime_BGImage", "ToolBar_Rime_BGColor")
    colorMap["tools_emoji"] =
        value(map, "Default1-02.png", "ToolBar_emoji_BGImage", "ToolBar_Emoji_BGColor")
    colorMap["tools_clipboard"] =
        value(map, "Default1-03.png", "ToolBar_pasteboard_BGImage", "ToolBar_Pasteboard_BGColor")
    colorMap["tools_shop"] =
        value(map, "Default1-04.png", "ToolBar_keyboard_BGImage", "ToolBar_Keyboard_BGColor")
    // The closed and opened entries share ToolBar_Arrow_BGColor as their second key, so a skin
    // with only that key set gives both the same value.
    colorMap["tools_mining_closed"] =
        value(map, "Default1-05a.png", "ToolBar_red_light_BGImage", "ToolBar_Arrow_BGColor")
    colorMap["tools_mining_opened"] =
        value(map, "Default1-05b.png", "ToolBar_green_light_BGImage", "ToolBar_Arrow_BGColor")
    colorMap["tools_hide_input"] =
        value(map, "Default1-06.png", "ToolBar_zoom_BGImage")

    colorMap["root_background"] =
        value(map, "0xFFE5E9F1", "big_BGImage", "big_BGColor")
    colorMap["liquid_keyboard_background"] =
        value(map, "0xFFE5E9F1", "big_BGImage", "big_BGColor")
    // No source keys are passed, so this is always "0x00000000"; hilited_key_text_color and
    // K26BACKFG below are likewise always their defaults.
    colorMap["keyboard_back_color"] =
        value(map, "0x00000000")

    // key26_BGColor wins over key9_BGColor when both are non-empty.
    colorMap["key_back_color"] =
        value(map, "0x00000000", "key26_BGColor", "key9_BGColor")
    colorMap["hilited_key_back_color"] =
        value(map, "0xFFFFFFFF", "press_BGImage", "press_BGColor")
    colorMap["key_border_color"] = value(map, "0x00000000", "all_cornerColor")
    colorMap["key_text_color"] = value(map, "0xFF000000", "key_TextColor")
    // These copies must stay after the key_text_color assignment, because toString on a missing
    // entry would store the text "null". For example, key_TextColor "222222" gives "0xFF222222"
    // here and in TEX.
    colorMap["candidate_text_color"] = colorMap["key_text_color"].toString()
    colorMap["TEX"] = colorMap["key_text_color"].toString()
    colorMap["hilited_key_text_color"] = value(map, "0xFF00FF00")
    colorMap["key_symbol_color"] = value(map, "0xFF000000", "key_TextColor")
    colorMap["hilited_key_symbol_color"] = value(map, "0xFFFFFFFF", "press_BGColor")

    colorMap["off_key_back_color"] = value(map, "0x00000000", "shift_BGColor")
    colorMap["hilited_off_key_back_color"] = value(map, "0x00000000", "shift_BGColor")
    // Off and on text colors depend on uplow_showTxt, so a skin setting it to anything but true
    // makes those labels transparent.
    colorMap["off_key_text_color"] =
        valueColor(map, "0xFF000000", "uplow_showTxt", "key_TextColor")
    colorMap["hilited_off_key_text_color"] =
        valueColor(map, "0xFF000000", "uplow_showTxt", "key_TextColor")

    // The shift_foreground entries prefer shift_BGImage, while the on_shift ones prefer
    // shift_upper_BGImage, so a skin setting both gets a different image for each state.
    colorMap["shift_foreground_image"] =
        value(map, if (isN(id)) "N-2.png" else "", "shift_BGImage", "shift_upper_BGImage")
    colorMap["hilited_shift_foreground_image"] =
        value(map, if (isN(id)) "N-2.png" else "", "shift_BGImage", "shift_upper_BGImage")
    colorMap["on_shift_foreground_image"] =
        value(map, "", "shift_upper_BGImage", "shift_BGImage")
    colorMap["hilited_on_shift_foreground_image"] =
        value(map, "", "shift_upper_BGImage", "shift_BGImage")

    colorMap["on_key_back_color"] = value(map, "0x00000000", "shift_BGColor")
    colorMap["hilited_on_key_back_color"] = value(map, "0x00000000", "shift_BGColor")
    colorMap["on_key_text_color"] =
        valueColor(map, "0xFF000000", "uplow_showTxt", "key_TextColor")
    colorMap["hilited_on_key_text_color"] =
        valueColor(map, "0xFF000000", "uplow_showTxt", "key_TextColor")

    // The color key is tried before the image key here, the reverse of the toolbar order, so
    // bubble_BGColor wins when both are set.
    colorMap["preview_back_color"] =
        value(map, "Default1-20.png",  "bubble_BGColor", "bubble_BGImage")
    colorMap["preview_text_color"] = value(map, "0xFF000000", "key_TextColor")


    colorMap["K26BG"] =
        value(map, if (isN(id)) "0xFFFFFFFF" else "0x00000000", "key26_BGColor")
    colorMap["K26HBG"] =
        value(map, if (isN(id)) "0xFFFFFFFF" else "0x00000000", "key26_BGColor")
    colorMap["K26FG"] = value(map, (if (isN(id)) "N-1a.png" else ""), "key26_BGImage")
    // K26HFG and K9HFG take their image from the press keys, while K26FG and K9FG use the plain
    // key image.
    colorMap["K26HFG"] = value(map, (if (isN(id)) "N-1a.png" else ""), "press_BGImage")
    colorMap["K9BG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9_BGColor")
    colorMap["K9HBG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9_BGColor")
    colorMap["K9FG"] = value(map, (if (isN(id)) "N-1b.png" else ""), "key9_BGImage")
    colorMap["K9HFG"] = value(map, (if (isN(id)) "N-1b.png" else ""), "press9_BGImage")
    //全键盘
    colorMap["K26GBG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key26_BGColor")
    colorMap["K26HGBG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key26_BGColor")
    colorMap["K26GFG"] = value(map, (if (isN(id)) "N-1a.png" else ""), "key26_BGImage")
    colorMap["K26HGFG"] = value(map, (if (isN(id)) "N-1a.png" else ""), "press_BGImage")
    //九宫格
    colorMap["K9JKLBG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9_BGColor")
    colorMap["K9HJKLBG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9_BGColor")
    colorMap["K9JKLFG"] = value(map, (if (isN(id)) "N-1b.png" else ""), "key9_BGImage")
    colorMap["K9HJKLFG"] = value(map, (if (isN(id)) "N-1b.png" else ""), "key9_BGImage")


    colorMap["K9LEFT3BG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9LeftBar_BGColor")
    colorMap["K9HLEFT3BG"] = value(map, (if (isN(id)) "0xFFFFFFFF" else "0x00000000"), "key9LeftBar_BGColor")
    colorMap["K9LEFT3FG"] = value(map, (if (isN(id)) "N-7.png" else ""), "key9LeftBar_BGImage")
    colorMap["K9HLEFT3FG"] = value(map, (if (isN(id)) "N-7.png" else ""), "key9LeftBar_BGImage")


    colorMap["K26DELETEBG"] = value(map, "0x00000000", "delete_BGColor")
    colorMap["K26HDELETEBG"] = value(map, "0x00000000", "delete_BGColor")
    // Text colors for the delete and clear keys are fixed to transparent, whatever the skin holds.
    colorMap["K26DELETETC"] = "0x00000000"
    colorMap["K26HDELETETC"] = "0x00000000"
    colorMap["K26DELETEFG"] =
        value(map, if (isN(id)) "N-3.png" else "Default1-08a.png", "delete_BGImage")
    colorMap["K26HDELETEFG"] =
        value(map, if (isN(id)) "N-3.png" else "Default1-08a.png", "delete_BGImage")
    colorMap["K9DELETEBG"] = value(map, "0x00000000", "delete_BGColor")
    colorMap["K9HDELETEBG"] = value(map, "0x00000000", "delete_BGColor")
    colorMap["K9DELETETC"] = "0x00000000"
    colorMap["K9HDELETETC"] = "0x00000000"
    colorMap["K9DELETEFG"] =
        value(map, if (isN(id)) "N-3.png" else "Default1-08b.png", "delete9_BGImage")
    colorMap["K9HDELETEFG"] =
        value(map, if (isN(id)) "N-3.png" else "Default1-08b.png", "delete9_BGImage")
    //clear
    colorMap["K9CLEARBG"] = value(map, "0x00000000", "clear_BGColor")
    colorMap["K9HCLEARBG"] = value(map, "0x00000000", "clear_BGColor")
    colorMap["K9CLEARTC"] = "0x00000000"
    colorMap["K9HCLEARTC"] = "0x00000000"
    colorMap["K9CLEARFG"] =
        value(map, if (isN(id)) "N-6.png" else "", "clear_BGImage")
    colorMap["K9HCLEARFG"] =
        value(map, if (isN(id)) "N-6.png" else "", "clear_BGImage")


    // The back and edit entries copy K26BG, K26HBG, K9BG and K9HBG computed above, so these lines
    // must follow those assignments.
    colorMap["K26BACKBG"] = colorMap["K26BG"].toString()
    colorMap["K26HBACKBG"] = colorMap["K26HBG"].toString()
    colorMap["K26BACKTC"] = colorMap["key_text_color"].toString()
    colorMap["K26HBACKTC"] = colorMap["key_text_color"].toString()
    colorMap["K26BACKFG"] = value(map, if (isN(id)) "N-2.png" else "")
    colorMap["K26HBACKFG"] = value(map, if (isN(id)) "N-2.png" else "")
    colorMap["K9BACKBG"] = colorMap["K9BG"].toString()
    colorMap["K9HBACKBG"] = colorMap["K9HBG"].toString()
    colorMap["K9BACKTC"] = colorMap["key_text_color"].toString()
    colorMap["K9HBACKTC"] = colorMap["key_text_color"].toString()
    colorMap["K9BACKFG"] =
        value(map, if (isN(id)) "N-2.png" else "", "key9_BGImage")
    colorMap["K9HBACKFG"] =
        value(map, if (isN(id)) "N-2.png" else "", "key9_BGImage")

    colorMap["KEDITBG"] = colorMap["K9BG"].toString()
    colorMap["KHEDITBG"] = colorMap["K9HBG"].toString()
    colorMap["KEDITTC"] = colorMap["key_text_color"].toString()
    colorMap["KHEDITTC"] = colorMap["key_text_color"].toString()

    colorMap["K26SYMBOLBG"] = value(map, "0x00000000", "symbol_BGColor")
    colorMap["K26HSYMBOLBG"] = value(map, "0x00000000", "symbol_BGColor")
    colorMap["K26SYMBOLTC"] =
        valueColor(map, "0xFF000000", "symbol_showTxt", "key_TextColor")
    colorMap["K26HSYMBOLTC"] =
        valueColor(map, "0xFF000000", "symbol_showTxt", "key_TextColor")


    // Unlike the K9 symbol image, this default is not chosen by isN, so it is "N-2.png" whenever
    // symbol_BGImage is unusable.
    colorMap["K26SYMBOLFG"] =
        value(map, "N-2.png", "symbol_BGImage")
    colorMap["K26HSYMBOLFG"] = value(map, "N-2.png", "symbol_BGImage")

    colorMap["K9SYMBOLBG"] = value(map, "0x00000000", "symbol_BGColor")
    colorMap["K9HSYMBOLBG"] = value(map, "0x00000000", "symbol_BGColor")
    colorMap["K9SYMBOLTC"] =
        valueColor(map, "0xFF000000", "symbol_showTxt", "key_TextColor")
    colorMap["K9HSYMBOLTC"] =
        valueColor(map, "0xFF000000", "symbol_showTxt", "key_TextColor")


    colorMap["K9SYMBOLFG"] =
        value(map, if (isN(id)) "N-2.png" else "", "symbol_BGImage")
    colorMap["K9HSYMBOLFG"] = value(map, if (isN(id)) "N-2.png" else "", "symbol_BGImage")

    // The default is "", not a transparent color, so these entries stay empty when
    // number123_BGColor is unset.
    colorMap["K26NUMBERBG"] = value(map, "", "number123_BGColor")
    colorMap["K26HNUMBERBG"] = value(map, "", "number123_BGColor")
    colorMap["K26NUMBERTC"] =
        valueColor(map, "0xFF000000", "number123_showTxt", "key_TextColor")
    colorMap["K26HNUMBERTC"] =
        valueColor(map, "0xFF000000", "number123_showTxt", "key_TextColor")
    colorMap["K26NUMBERFG"] =
        value(map, "N-1a.png", "number123_BGImage")
    colorMap["K26HNUMBERFG"] =
        value(map, "N-1a.png", "number123_BGImage")
    colorMap["K9NUMBERBG"] = value(map, "", "number123_BGColor")
    // Only this entry also falls back to number1239_BGImage.
    colorMap["K9HNUMBERBG"] =
        value(map, "", "number123_BGColor","number1239_BGImage")
    colorMap["K9NUMBERTC"] =
        valueColor(map, "0xFF000000", "number123_showTxt", "key_TextColor")
    colorMap["K9HNUMBERTC"] =
        valueColor(map, "0xFF000000", "number123_showTxt", "key_TextColor")
    colorMap["K9NUMBERFG"] =
        value(map, if (isN(id)) "N-2.png" else "", "number1239_BGImage")
    colorMap["K9HNUMBERFG"] =
        value(map, if (isN(id)) "N-2.png" else "", "number1239_BGImage")


    // Language backgrounds fall back to the general key background color before the transparent
    // default.
    colorMap["K26LANGUAGEBG"] = value(map, "0x00000000", "en_BGColor","key26_BGColor")
    colorMap["K26HLANGUAGEBG"] = value(map, "0x00000000", "en_BGColor","key26_BGColor")
    colorMap["K26LANGUAGETC"] =
        valueColor(map, "0xFF000000", "en_showTxt", "key_TextColor")
    colorMap["K26HLANGUAGETC"] =
        valueColor(map, "0xFF000000", "en_showTxt", "key_TextColor")
    colorMap["K26LANGUAGEFG"] =
        value(map,"Default1-12a.png","en26_BGImage", "key26_BGImage")
    // This falls back to press_BGImage, while K26LANGUAGEFG falls back to key26_BGImage.
    colorMap["K26HLANGUAGEFG"] =
        value(map, "Default1-12a.png", "en26_BGImage", "press_BGImage")
    colorMap["K9LANGUAGEFG"] =
        value(map, "Default1-12b.png", "en_BGImage", "key9_BGImage")
    colorMap["K9HLANGUAGEFG"] =
        value(map, "Default1-12b.png", "en_BGImage", "key9_BGImage")
    colorMap["K9LANGUAGEBG"] =
        value(map, "0x00000000", "en_BGColor", "key9_BGColor")
    colorMap["K9HLANGUAGEBG"] =
        value(map, "0x00000000", "en_BGColor", "key9_BGColor")
    colorMap["K9LANGUAGETC"] =
        valueColor(map, "0xFF000000", "en_showTxt", "key_TextColor")
    colorMap["K9HLANGUAGETC"] =
        valueColor(map, "0xFF000000", "en_showTxt", "key_TextColor")

    //ENTER

    colorMap["K26ENTERBG"] = value(map, "", "enter_BGColor")
    colorMap["K26HENTERBG"] = value(map, "", "enter_BGColor")
    colorMap["K26ENTERTC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "enter_showTxt", "key_TextColor")
    colorMap["K26HENTERTC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "enter_showTxt", "key_TextColor")


    colorMap["K26ENTERFG"] =
        value(map,if (isN(id)) "N-5a.png" else "Default1-10a.png","enter26_BGImage")
    colorMap["K26HENTERFG"] =
        value(map,if (isN(id)) "N-5a.png" else "Default1-10a.png", "enter26_BGImage")
    colorMap["K9ENTERBG"] = value(map, "", "enter_BGColor")
    colorMap["K9HENTERBG"] = value(map, "", "enter_BGColor")
    colorMap["K9ENTERTC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "enter_showTxt", "key_TextColor")
    colorMap["K9HENTERTC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "enter_showTxt", "key_TextColor")
    colorMap["K9ENTERFG"] =
        value(map, if (isN(id)) "N-5b.png" else "Default1-10b.png","enter_BGImage")
    colorMap["K9HENTERFG"] =
        value(map, if (isN(id)) "N-5b.png" else "Default1-10b.png","enter_BGImage")

    colorMap["K26SPACEBG"] = value(map, "0x00000000", "space_BGColor")
    colorMap["K26HSPACEBG"] = value(map, "0x00000000", "space_BGColor")
    // Same rule as the enter key: transparent unless space_showTxt is true and key_TextColor is
    // non-empty.
    colorMap["K26SPACETC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "space_showTxt", "key_TextColor")
    colorMap["K26HSPACETC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "space_showTxt", "key_TextColor")


    colorMap["K26SPACEFG"] =
        value(map,if (isN(id)) "N-4a.png" else "Default1-13a.png","space_BGImage")
    colorMap["K26HSPACEFG"] = value(map,if (isN(id)) "N-4a.png" else "Default1-13a.png","space_BGImage")

    // The period key images reuse key26_BGImage and press_BGImage.
    colorMap["K26PERIODFG"] =value(map,if (isN(id)) "N-1a.png" else "","key26_BGImage")
    colorMap["K26HPERIODFG"] = value(map,if (isN(id)) "N-1a.png" else "","press_BGImage")


    //九宫格的空格

    colorMap["K9SPACEBG"] = value(map, "0x00000000", "space_BGColor")
    colorMap["K9HSPACEBG"] = value(map, "0x00000000", "space_BGColor")
    colorMap["K9SPACETC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "space_showTxt", "key_TextColor")
    colorMap["K9HSPACETC"] =
        valueColor(map, if (isN(id)) "0x00000000" else "0x00000000", "space_showTxt", "key_TextColor")
    // The K9 space image falls back to Default1-13b.png, where the K26 space uses
    // Default1-13a.png.
    colorMap["K9SPACEFG"] =
        value(map,if (isN(id)) "N-4a.png" else "Default1-13b.png","space_BGImage")
    colorMap["K9HSPACEFG"] = value(map,if (isN(id)) "N-4a.png" else "Default1-13b.png","space_BGImage")


}

/**
 * 判断服务是否运行,必须传完整类名
 *
 * @param context   context
 * @param className className
 * @return Boolean
 */
fun isServiceRunning(context: Context, className: String): Boolean {
    // Returns false for an empty name before ActivityManager is queried.
    if (TextUtils.isEmpty(className)) return false
    val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
            as ActivityManager
    // At most 30 running services are fetched, so a match beyond that count is reported as not
    // running.
    val serviceList = activityManager.getRunningServices(30)
    if (serviceList.isEmpty()) return false
    var result = false
    for (i in serviceList.indices) {
        // This is an exact, case-sensitive comparison with the service component's class name.
        if (serviceList[i].service.className == className) {
            result = true
            break
        }
    }
    return result
}
