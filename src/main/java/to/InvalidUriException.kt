package to

import java.net.URISyntaxException

/** A server address that is no valid URI (the SSE endpoint's), with the parse error as its cause. */
class InvalidUriException(cause: URISyntaxException) : IllegalArgumentException(cause.message, cause)
