package model

import app.model.User2
import app.model.isFaceRecognitionEnabled

/** Whether the user's config ("fr") turns face recognition of sent pictures on. */
fun isFaceRecognitionEnabled(user: User2): Boolean = user.isFaceRecognitionEnabled
