package app.schema

typealias BaseDialogFragment = androidx.fragment.app.DialogFragment
