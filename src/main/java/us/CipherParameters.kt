// BouncyCastle's cipher parameters under their minified names: a_2 = AEADParameters, b_2 = KeyParameter.
package us

typealias a_2 = org.bouncycastle.crypto.params.AEADParameters
typealias b_2 = org.bouncycastle.crypto.params.KeyParameter
