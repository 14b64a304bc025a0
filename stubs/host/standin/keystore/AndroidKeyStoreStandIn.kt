// Android keystore stand-in: Robolectric has no "AndroidKeyStore" provider, which MasterKey and
// EncryptedSharedPreferences (through Tink's Android keystore client) ask for. This is a plain
// java.security provider of that name, for tests and the launcher, that keeps its keys in memory:
// a KeyStore that holds secret keys by alias and an AES KeyGenerator that takes the
// KeyGenParameterSpec and stores the key it makes under the spec's alias. The keys are ordinary
// AES keys, so the JDK's own ciphers use them. Call installAndroidKeyStore() before the app starts.
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

private const val PROVIDER_NAME = "AndroidKeyStore"

/**
 * Registers the stand-in provider, replacing one left by an earlier Robolectric sandbox.
 */
fun installAndroidKeyStore() {
    val present = Security.getProvider(PROVIDER_NAME)
    if (present is AndroidKeyStoreStandInProvider) return
    if (present != null) Security.removeProvider(PROVIDER_NAME)
    Security.addProvider(AndroidKeyStoreStandInProvider())
}

private object StandInKeys {
    val entries = ConcurrentHashMap<String, Pair<SecretKey, Date>>()
}

class AndroidKeyStoreStandInProvider : Provider(PROVIDER_NAME, "1.0", "In-memory stand-in for the Android keystore") {
    init {
        put("KeyStore.$PROVIDER_NAME", StandInKeyStore::class.java.name)
        put("KeyGenerator.AES", StandInAesKeyGenerator::class.java.name)
    }
}

class StandInKeyStore : KeyStoreSpi() {
    private val entries get() = StandInKeys.entries

    override fun engineLoad(stream: InputStream?, password: CharArray?) {}

    override fun engineStore(stream: OutputStream?, password: CharArray?) {}

    override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.first

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.second

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        entries[alias] = SecretKeySpec(key.encoded, key.algorithm) to Date()
    }

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        entries[alias] = SecretKeySpec(key, "AES") to Date()
    }

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
        throw UnsupportedOperationException("The stand-in keystore holds secret keys only")

    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
    }

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())

    override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)

    override fun engineSize(): Int = entries.size

    override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)

    override fun engineIsCertificateEntry(alias: String): Boolean = false

    override fun engineGetCertificateAlias(cert: Certificate): String? = null
}

class StandInAesKeyGenerator : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random: SecureRandom = SecureRandom()

    override fun engineInit(random: SecureRandom?) =
        throw UnsupportedOperationException("A KeyGenParameterSpec naming the alias is needed")

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params as? KeyGenParameterSpec
            ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec expected")
        random?.let { this.random = it }
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

    override fun engineGenerateKey(): SecretKey {
        val spec = spec ?: throw IllegalStateException("Not initialised")
        val size = if (spec.keySize > 0) spec.keySize else 256
        val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
        StandInKeys.entries[spec.keystoreAlias] = key to Date()
        return key
    }
}
