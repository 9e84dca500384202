package app.sync

import mp.l_2

internal class ReadFileAfterDownload(private val owner: FileDownloadUseCase, private val fileName: String) : Function1<Long, l_2<*>> {
    override fun invoke(bytesCount: Long): l_2<*> {
        return owner.readFileToStringObservable(fileName)
    }
}
