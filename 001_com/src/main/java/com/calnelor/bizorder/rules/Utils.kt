/*
 * Shared helpers for rule data turn enums into CandidateData lists, filter predicate-guarded pairs
 * into maps, and reduce values of many types to digests, big-endian byte strings and text keys.
 * The Any overloads of md5, sha1, toByteString and uniqueKey dispatch on the runtime type to the
 * typed overloads. Those reach their result through one of three forms: BigDecimal's stripped
 * plain string, the MD5 of a string, or a key-sorted JSON text built by toJson and normalize. The
 * remaining helpers merge sets and lists in place, do null-tolerant BigDecimal arithmetic, map
 * lists through coroutines while blocking the caller, and check parent chains for cycles.
 */
package com.calnelor.bizorder.rules

import com.calnelor.bizorder.common.TypeEnum
import com.calnelor.bizorder.data.settings.CandidateData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import org.springframework.core.ResolvableType
import java.lang.reflect.Modifier
import java.math.BigDecimal
import java.util.BitSet
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaType

/**
 * Keeps only the lowest 8 bits of a shifted value, so each step yields one byte.
 */
private const val INT_MASK: Int = 0xFF

private const val LONG_MASK: Long = 0xFF

/**
 * An enum that implements TypeEnum shows its description, or its name when the description is
 * null, and carries its code as text. Any other enum uses its name for both. The ordinal is kept
 * in both cases.
 */
fun Enum<*>.getCandidateData(): CandidateData {
    return if (this is TypeEnum<*>) {
        CandidateData(name = description ?: name, value = this.code.toString(), ordinal = ordinal)
    } else {
        CandidateData(name = name, value = name, ordinal = ordinal)
    }
}

/**
 * Nulls and any element that is not an enum constant are dropped, and the remaining constants keep
 * their order.
 */
private fun toEnumArray(arr: Array<*>): List<Enum<*>> {
    val notNull = arr.filterNotNull()
    return arrayListOf<Enum<*>>().also { list -> notNull.forEach { e -> if (e is Enum<*>) list.add(e) } }
}

/**
 * The property's Java type picks where the constants come from: an enum class, an array whose
 * element type is an enum, or else the first generic of the type seen as Iterable, as resolved by
 * Spring's ResolvableType. Any other type, such as an array of non-enums, yields an empty list,
 * never null.
 */
fun getEnumCandidates(property: KProperty<*>): List<CandidateData> {
    val returnType = property.returnType.javaType
    val values = if (returnType is Class<*> && returnType.isEnum) {
        toEnumArray(returnType.enumConstants)
    } else if (returnType is Class<*> && returnType.isArray) {
        if (returnType.componentType.isEnum) {
            toEnumArray(returnType.componentType.enumConstants)
        } else {
            null
        }
    } else {
        val resolvableType = ResolvableType.forType(returnType).`as`(Iterable::class.java).resolveGeneric(0)
        if (resolvableType != null && resolvableType.isEnum) {
            toEnumArray(resolvableType.enumConstants)
        } else {
            null
        }
    }
    return values?.map { it.getCandidateData() } ?: emptyList()
}

/**
 * Returns true when either the Java or the Kotlin Deprecated annotation is found and null
 * otherwise, never false, so callers must test for true.
 */
fun isDeprecatedClass(clazz: Class<*>): Boolean? {
    return clazz.kotlin.annotations.find { it is java.lang.Deprecated || it is kotlin.Deprecated }?.let { true }
}

/**
 * Failures throw IllegalStateException from check. The constructor test runs first, so a class
 * breaking both rules reports only the missing no-arg constructor. The constructor may have any
 * visibility, since declaredConstructors is scanned.
 */
fun checkClass(clazz: Class<*>) {
    check(clazz.declaredConstructors.any { it.parameterCount == 0 }) { "The class $clazz must have a no-arg constructor." }
    check(!Modifier.isAbstract(clazz.modifiers) && !Modifier.isInterface(clazz.modifiers)) { "The class $clazz must be a non-abstract class." }
}

/**
 * Keeps only entries whose predicate returns true, calling each predicate once, and replaces the
 * key with copy(key, value). If two copied keys are equal, toMap keeps the value of the later one.
 */
fun <K, V> Sequence<Map.Entry<K, Pair<V, () -> Boolean>>>.toFilteredMap(copy: (K, V) -> K): Map<K, V> {
    return filter { it.value.second() }.map { copy(it.key, it.value.first) to it.value.first }.toMap()
}

fun <K, V> Map<K, Pair<V, () -> Boolean>>.toFilteredMap(copy: (K, V) -> K): Map<K, V> {
    return asSequence().filter { it.value.second() }.map { copy(it.key, it.value.first) to it.value.first }.toMap()
}

fun <K, V> Collection<Pair<Pair<K, V>, () -> Boolean>>.toFilteredMap(copy: (K, V) -> K): Map<K, V> {
    return asSequence().filter { it.second() }.map { copy(it.first.first, it.first.second) to it.first.second }.toMap()
}

/**
 * Runs the predicate and builds the key with copy only when it returns true; otherwise the result
 * is null.
 */
fun <K, V> Pair<Pair<K, V>, () -> Boolean>.toFilteredData(copy: (K, V) -> K): K? {
    return if (second?.invoke() == true) {
        copy(first.first, first.second)
    } else {
        null
    }
}

fun String.md5(): ByteString {
    return encodeUtf8().md5()
}

/**
 * Enums hash their ordinal rather than their name, so reordering constants changes the digest. An
 * enum that also implements TypeEnum matches the Enum branch first and is hashed by ordinal, not
 * by code. Arrays go through contentDeepToString, so nested contents count.
 */
fun Any.md5(): ByteString {
    return when {
        this is BigDecimal -> md5()
        this is String -> md5()
        this is Enum<*> -> "$ordinal".md5()
        this is TypeEnum<*> -> "$code".md5()
        this is Array<*> -> "${this.contentDeepToString()}".md5()

        else -> "$this".md5()
    }
}


/**
 * Hashes the plain string with trailing zeros stripped, so 1.50 and 1.5 both hash the text "1.5".
 */
fun BigDecimal.md5(): ByteString {
    return this.uniqueKey.md5()
}

fun String.sha1(): ByteString {
    return encodeUtf8().sha1()
}

/**
 * Uses the same dispatch as Any.md5, with SHA-1 in place of MD5.
 */
fun Any.sha1(): ByteString {
    return when {
        this is BigDecimal -> sha1()
        this is String -> sha1()
        this is Enum<*> -> "$ordinal".sha1()
        this is TypeEnum<*> -> "$code".sha1()
        this is Array<*> -> "${this.contentDeepToString()}".sha1()

        else -> "$this".sha1()
    }
}

fun BigDecimal.sha1(): ByteString {
    return this.uniqueKey.sha1()
}

/**
 * Each label is paired with its getter's output on input and written as label=value. The pieces
 * are joined by '-' and the joined text goes to encode, so labels a and b giving 1 and 2 yield
 * "a=1-b=2". Pairs keep their given order, so a different order gives different text.
 */
fun <T> List<Pair<String, (T) -> String>>.encode(input: T, encode: (String) -> ByteString): ByteString {
    return encode(map { it.first to it.second(input) }.map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}

fun <T> Array<Pair<String, (T) -> String>>.encode(input: T, encode: (String) -> ByteString): ByteString {
    return encode(map { it.first to it.second(input) }.map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}


fun <T> Sequence<Pair<String, (T) -> String>>.encode(input: T, encode: (String) -> ByteString): ByteString {
    return encode(map { it.first to it.second(input) }.map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}

/**
 * Builds the same label=value text joined by '-', but from ready values, and encode may return any
 * type.
 */
fun <T> Array<Pair<String, String>>.encode(encode: (String) -> T): T {
    return encode(map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}

fun <T> List<Pair<String, String>>.encode(encode: (String) -> T): T {
    return encode(map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}

fun <T> Sequence<Pair<String, String>>.encode(encode: (String) -> T): T {
    return encode(map { "${it.first}=${it.second}" }.joinToString(separator = "-"))
}

/**
 * An existing set receives the values, and only an absent key gets a new copy of them as its set.
 */
fun <K, V> MutableMap<K, MutableSet<V>>.mergeValues(key: K, values: Collection<V>) {
    this[key]?.addAll(values) ?: put(key, values.toMutableSet())
}

/**
 * Unlike the Collection overload, an absent key stores the given set itself, so later changes to
 * that set show in the map.
 */
fun <K, V> MutableMap<K, MutableSet<V>>.mergeValues(key: K, values: MutableSet<V>) {
    this[key]?.addAll(values) ?: put(key, values)
}

/**
 * toSet is called only for an absent key; for an existing key the values are added directly.
 */
fun <K, V, C : Collection<V>> MutableMap<K, MutableSet<V>>.mergeValues(key: K, values: C, toSet: (C) -> MutableSet<V>) {
    this[key]?.addAll(values) ?: put(key, toSet(values))
}

/**
 * The clone is a separate BitSet, so setting bits in it leaves the source unchanged.
 */
fun BitSet.copy(): BitSet {
    return clone() as BitSet
}

/**
 * A null side counts as missing, not as zero: add(null, 2) gives 2, and two nulls give null.
 */
fun add(left: BigDecimal?, right: BigDecimal?): BigDecimal? {
    return when {
        left == null -> right
        right == null -> left
        else -> left.add(right)
    }
}

/**
 * minus(null, 3) gives -3 and minus(3, null) gives 3, while two nulls give null.
 */
fun minus(left: BigDecimal?, right: BigDecimal?): BigDecimal? {
    return when {
        left == null -> right?.negate()
        right == null -> left
        else -> left.subtract(right)
    }
}

/**
 * Writes the value big-endian, most significant byte first, so 258L becomes 0,0,0,0,0,0,1,2.
 * Negative values keep their two's-complement bytes.
 */
fun Long.toByteArray(): ByteArray {
    return ByteArray(8).let { a: ByteArray ->
        a[0] = ((this shr 56) and LONG_MASK).toByte()
        a[1] = ((this shr 48) and LONG_MASK).toByte()
        a[2] = ((this shr 40) and LONG_MASK).toByte()
        a[3] = ((this shr 32) and LONG_MASK).toByte()
        a[4] = ((this shr 24) and LONG_MASK).toByte()
        a[5] = ((this shr 16) and LONG_MASK).toByte()
        a[6] = ((this shr 8) and LONG_MASK).toByte()
        a[7] = (this and LONG_MASK).toByte()
        a
    }
}

/**
 * Big-endian like the Long version, so 258 becomes 0,0,1,2.
 */
fun Int.toByteArray(): ByteArray {
    return ByteArray(4).let { a: ByteArray ->
        a[0] = ((this shr 24) and INT_MASK).toByte()
        a[1] = ((this shr 16) and INT_MASK).toByte()
        a[2] = ((this shr 8) and INT_MASK).toByte()
        a[3] = (this and INT_MASK).toByte()
        a
    }
}

/**
 * The short is widened to Int first. Sign extension does not matter because only the low 16 bits
 * are kept, so -1 becomes 0xFF,0xFF.
 */
fun Short.toByteArray(): ByteArray {
    return ByteArray(2).let { a: ByteArray ->
        a[0] = ((this.toInt() shr 8) and INT_MASK).toByte()
        a[1] = (this.toInt() and INT_MASK).toByte()
        a
    }
}


fun Long.toByteString(): ByteString {
    return toByteArray().toByteString()
}

fun Int.toByteString(): ByteString {
    return toByteArray().toByteString()
}

fun Short.toByteString(): ByteString {
    return toByteArray().toByteString()
}

fun Byte.toByteString(): ByteString {
    return ByteString.of(this)
}

fun TypeEnum<Byte>.toByteString(): ByteString {
    return ByteString.of(this.code)
}

fun Boolean.toByteString(): ByteString {
    // true becomes the single byte 1 and false the byte 0.
    return ByteString.of(if (this) 1.toByte() else 0.toByte())
}

// Strings are represented by their MD5 digest.
fun String.toByteString(): ByteString {
    // The digest is always 16 bytes, whatever the length of the string.
    return this.md5()
}


/**
 * Unlike BigDecimal.md5, this returns the UTF-8 bytes of the stripped plain string itself, not a
 * digest, so 2.0 gives the bytes of "2".
 */
fun BigDecimal.toByteString(): ByteString {
    return this.uniqueKey.encodeUtf8()
}

/**
 * Width follows the runtime type, so 1 as a Long gives 8 bytes and as an Int gives 4. Byte arrays
 * are wrapped as they are, and enums give their 4-byte ordinal. A TypeEnum with a Byte code gives
 * that byte, while other codes give the MD5 of their text. JSON is reduced to key-sorted text
 * first, so objects that differ only in key order match.
 */
fun Any.toByteString(): ByteString {
    return when {
        this is ByteArray -> this.toByteString()
        this is Long -> this.toByteString()
        this is Int -> this.toByteString()
        this is Short -> this.toByteString()
        this is Byte -> this.toByteString()
        this is BigDecimal -> this.toByteString()
        this is Boolean -> this.toByteString()
        this is String -> this.toByteString()
        this is Enum<*> -> ordinal.toByteString()
        this is TypeEnum<*> -> when (val code = this.code) {
            is Byte -> ByteString.of(code)
            else -> "$code".toByteString()
        }
        this is JsonElement -> this.toJson().toByteString()
        this is Array<*> -> "${this.contentDeepToString()}".toByteString()
        else -> "$this".toByteString()
    }
}

val Long.uniqueKey: String
    get() {
        return this.toString()
    }

val Int.uniqueKey: String
    get() {
        return this.toString()
    }

val Short.uniqueKey: String
    get() {
        return this.toString()
    }


/**
 * stripTrailingZeros lets equal amounts of different scale share one key, and toPlainString keeps
 * exponent notation out, so 100.00 gives "100", not "1E+2".
 */
val BigDecimal.uniqueKey
    get() = this.stripTrailingZeros().toPlainString()

val Boolean.uniqueKey: String
    get() {
        return this.toString()
    }

/**
 * A string's key is the lower-case hex of its MD5 digest, so it always has 32 characters.
 */
val String.uniqueKey: String
    get() {
        return toByteString().hex()
    }

val Byte.uniqueKey: String
    get() {
        return this.toString()
    }

val TypeEnum<Byte>.uniqueKey: String
    get() {
        return this.code.toInt().toString()
    }

/**
 * The key is the MD5 hex of the key-sorted JSON text, so the order of keys in objects does not
 * change it.
 */
val JsonElement.uniqueKey: String
    get() {
        return this.toJson().uniqueKey
    }

/**
 * Objects print through their key-sorted copy. Arrays are rebuilt element by element with toJson,
 * so objects nested at any depth are sorted while element order is kept. Primitives use their own
 * JSON text.
 */
internal fun JsonElement.toJson(): String {
    return when (this) {
        is JsonObject -> this.normalize().toString()
        is JsonArray -> "[${normalize().joinToString(separator = ",") { json -> json.toJson() }}]"
        is JsonPrimitive -> this.toString()
    }
}

// Sorts object keys recursively so that equal JSON content yields the same text.
private fun JsonObject.normalize(): JsonObject {
    // Nested objects and arrays are normalized too, and primitives are kept as they are.
    return JsonObject(TreeMap<String, JsonElement>().also { map -> this.forEach { (key, value) -> map[key] = if (value is JsonArray) value.normalize() else if (value is JsonObject) value.normalize() else value } })
}

/**
 * Element order is kept; only objects inside the array are reordered.
 */
private fun JsonArray.normalize(): JsonArray {
    val list = map { if (it is JsonArray) it.normalize() else if (it is JsonObject) it.normalize() else it }
    return JsonArray(list)
}

/**
 * Numbers, booleans and BigDecimal keep readable text, while strings, arrays, JSON and other
 * objects become the MD5 hex of their text. Byte arrays give the hex of their raw bytes, with no
 * digest. Keys of different types can coincide: Int 5 and Long 5 both give "5", and an enum gives
 * its ordinal as text.
 */
val Any.uniqueKey: String
    get() {
        return when (this) {
            is ByteArray -> this.toByteString().hex()
            is Long -> this.uniqueKey
            is Int -> this.uniqueKey
            is Short -> this.uniqueKey
            is Byte -> this.uniqueKey
            is BigDecimal -> this.uniqueKey
            is Boolean -> this.uniqueKey
            is String -> this.uniqueKey
            is Enum<*> -> "$ordinal"
            is TypeEnum<*> -> "$code"
            is JsonElement -> this.uniqueKey
            is Array<*> -> this.contentDeepToString().uniqueKey

            else -> "$this".uniqueKey
        }
    }

/**
 * Appends the shorter list into the longer one, mutating it, and returns that list; on a tie it
 * takes left. Element order therefore depends on sizes, so left [1] and right [2,3] give [2,3,1].
 * A null side returns the other list unchanged.
 */
fun <E> mergeList(left: MutableList<E>?, right: MutableList<E>?): MutableList<E>? {
    return when {
        left == null -> right
        right == null -> left
        left.size >= right.size -> {
            left.addAll(right)
            left
        }
        else -> {
            right.addAll(left)
            right
        }
    }
}

/**
 * Empty and single-element lists skip coroutine setup. Otherwise each item gets its own async
 * inside runBlocking, which blocks the caller, and awaitAll returns results in input order. With
 * the default context the items run one after another on the blocked thread, because transform
 * does not suspend. An exception from transform comes out of runBlocking.
 */
fun <T, R> List<T>.mapAsync(context: CoroutineContext = EmptyCoroutineContext, transform: (T) -> R): List<R> {
    return when {
        isEmpty() -> emptyList()
        size == 1 -> listOf(transform(first()))
        else -> runBlocking { this@mapAsync.map { item -> async(context) { transform(item) } }.awaitAll() }
    }
}

/**
 * Results are appended to destination, which is then returned; an empty input leaves it as given.
 */
fun <T, R> List<T>.mapToAsync(destination: MutableList<R>, context: CoroutineContext = EmptyCoroutineContext, transform: (T) -> R): List<R> {
    return when {
        isEmpty() -> destination
        size == 1 -> destination.also { it.add(transform(first())) }
        else -> destination.also { it.addAll(runBlocking { this@mapToAsync.map { item -> async(context) { transform(item) } }.awaitAll() }) }
    }
}

// Follows the parent chain of every element and fails as soon as an index is visited twice.
fun <T> Collection<T>.checkRing(getIndex: (T) -> Int, getParent: (T) -> T?, getMessage: (child: T, parent: T) -> String) {
    // Each element starts its own BitSet, so the cost grows with the number of elements times the
    // chain length, and the BitSet grows past its initial size as needed. Indices must be
    // non-negative, and two distinct elements sharing an index also count as a repeat. Take A with
    // index 0, whose parent B has index 1 and parent A: 0 is set, then 1, then 0 is seen again,
    // and the message gets A as both child and parent.
    this.forEach { child ->
        val indexSet = BitSet(this.size)
        indexSet.set(getIndex(child))
        var parent = getParent(child)
        while (parent != null) {
            val index = getIndex(parent)
            if (indexSet.get(index)) {
                throw IllegalStateException(getMessage(child, parent))
            }
            indexSet.set(index)
            parent = getParent(parent)
        }
    }
}

/**
 * signum is used rather than equals, so 0.00 counts as zero too.
 */
fun BigDecimal?.isNullOrZero(): Boolean {
    return this == null || this.signum() == 0
}

/**
 * Any zero, whatever its scale, becomes null.
 */
fun BigDecimal.takeIfNotZero(): BigDecimal? {
    return if (this.signum() == 0) null else this
}

/**
 * Gives the same results as minus: null minus 3 gives -3, and 5 minus null gives 5.
 */
fun BigDecimal?.sub(other: BigDecimal?): BigDecimal? {
    return when {
        this == null && other == null -> null
        other == null -> this
        this == null -> other.negate()
        else -> this.subtract(other)
    }
}
