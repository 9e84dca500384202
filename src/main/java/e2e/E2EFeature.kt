package e2e

/** The end-to-end encryption feature, under the name the features status screen checks. */
typealias E2EFeature = e2e.share.E2eFeature
