// Stand-in for SpongyCastle (BouncyCastle repackaged for Android, not on Maven Central): its
// exception is BouncyCastle's own.
package org.spongycastle.crypto

typealias InvalidCipherTextException = org.bouncycastle.crypto.InvalidCipherTextException
