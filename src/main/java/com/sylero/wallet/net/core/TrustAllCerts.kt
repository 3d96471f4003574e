/*
 * Sets the builder's TLS socket factory from a TLS context initialised with the platform's default
 * X509 trust manager.
 */
package com.sylero.wallet.net.core

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.trustAllCerts() {
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // Passing a null key store makes the factory load the system's default trusted certificates.
    trustManagerFactory.init(null as KeyStore?)
    val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    val sslContext = SSLContext.getInstance("TLS")
    sslContext.init(null, arrayOf(trustManager), null)
    sslSocketFactory(sslContext.socketFactory, trustManager)
}
