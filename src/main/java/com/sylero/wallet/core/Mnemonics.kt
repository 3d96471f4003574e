/*
 * Generates a BIP39 phrase from fresh random entropy, validates phrases, and derives the secp256k1
 * key pair of the first Ethereum account from a phrase; it also signs a fixed message with a hex
 * private key.
 */
package com.sylero.wallet.core

import com.sylero.wallet.core.utils.LogUtils
import java.security.SecureRandom
import org.bitcoinj.crypto.ChildNumber
import org.bitcoinj.crypto.DeterministicHierarchy
import org.bitcoinj.crypto.HDKeyDerivation
import org.bitcoinj.crypto.MnemonicCode
import org.bitcoinj.crypto.MnemonicException
import org.bouncycastle.util.encoders.Hex
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Hash
import org.web3j.crypto.Sign

object Mnemonics {

    private val BIP44_ETH_ACCOUNT_ZERO_PATH: List<ChildNumber> = listOf(
        ChildNumber(44, true),
        ChildNumber(60, true),
        ChildNumber.ZERO_HARDENED,
        ChildNumber.ZERO
    )


    /**
     * 创建备份助记词列表
     * @return 备份助记词列表
     */
    fun createBackupMnemonicsList():List<String>{
        val sr = SecureRandom()
        // 16 bytes is 128 bits of entropy; BIP39 adds a 4-bit checksum, giving 132 bits, or twelve
        // 11-bit words.
        val initialEntropy = ByteArray(16)
        sr.nextBytes(initialEntropy)
        return MnemonicCode.INSTANCE.toMnemonic(initialEntropy)
    }


    /**
     *
     * 创建钱包种子
     *
     * @param list 助记词列表
     *
     * @return 椭圆曲线密钥对
     *
     */
    fun createWalletSeed(list: List<String>):ECKeyPair{
        val master = HDKeyDerivation.createMasterPrivateKey(MnemonicCode.toSeed(list,""))
        val treeNode = DeterministicHierarchy(master)
        // Walks the absolute path m/44'/60'/0'/0 from the master key, creating missing nodes, then
        // takes non-hardened child 0 beneath it.
        val secp256k1KeyPair = ECKeyPair.create(treeNode.deriveChild(
            Mnemonics.BIP44_ETH_ACCOUNT_ZERO_PATH,
            false,
            true,
            ChildNumber(0)
        ).privKeyBytes)
        return secp256k1KeyPair
    }



    /**
     * Returns false instead of throwing when the word count, a word or the checksum fails
     * validation.
     */
    fun check(list: List<String>):Boolean{
        return try {
            MnemonicCode.INSTANCE.check(list)
            true
        } catch (e: MnemonicException) {
            e.printStackTrace()
            false
        }
    }

    fun signature(privateKey:String): String{
        val contentHashBytesString ="wordDance"
        val contentHashBytes: ByteArray = Hash.sha3(contentHashBytesString.toByteArray())
        LogUtils.e("contentHashBytesString=="+ String(contentHashBytes))
        LogUtils.e("contentHashBytes=="+ contentHashBytes)
        val credentials: Credentials = Credentials.create(privateKey)
        // web3j adds the Ethereum message prefix to the Keccak-256 digest and hashes it again
        // before signing.
        val signatureData: Sign.SignatureData = Sign.signPrefixedMessage(contentHashBytes, credentials.ecKeyPair)
        // r and s (32 bytes each) plus v give 65 bytes, or 130 hex characters after 0x.
        return "0x"+ Hex.toHexString(signatureData.r)+Hex.toHexString(signatureData.s)+Hex.toHexString(
            signatureData.v)
    }

}
