package density

typealias DensityUtils = app.util.DensityUtils
