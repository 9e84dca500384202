package filetransfer

/** The progress a file copy last reported, in whole percent. */
class CallDataRepository {
    var lastPercent = 0
}
