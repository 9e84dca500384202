package app.files

/** The gateway file cache under the names the map overlay uses. */
typealias FilesRepo = filecache.FileCache
typealias FilesRepoImpl = filecache.FileCacheImpl
