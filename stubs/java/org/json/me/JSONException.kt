// Stand-in for the J2ME JSON library's exception (org.json.me), handed on to Android's org.json.
package org.json.me

typealias JSONException = org.json.JSONException
