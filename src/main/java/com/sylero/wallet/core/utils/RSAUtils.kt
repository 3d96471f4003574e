/*
 * Encrypts a string with an RSA public key read from the app's assets and returns Base64.
 */
package com.sylero.wallet.core.utils

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {
    /**
     * RSA/ECB/PKCS1Padding with the backend's public key (X.509 PEM, assets/rsa_public.pem); the result
     * is Base64 (no wrap).
     */
    fun encryptByPublicKey(context: Context, plain: String): String {
        val pem = context.assets.open("rsa_public.pem").bufferedReader().use { it.readText() }
        // Strips the BEGIN/END lines and all whitespace, leaving Base64 that decodes to DER.
        val der = Base64.decode(pem.replace(Regex("-----[A-Z ]+-----|\\s"), ""), Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 padding costs 11 bytes, so a 2048-bit key takes at most 245 input bytes, or
        // doFinal throws.
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
