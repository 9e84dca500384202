// BouncyCastle's AES engine under its minified name.
package rs

typealias a_2 = org.bouncycastle.crypto.engines.AESEngine
