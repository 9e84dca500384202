/*
 * Keeps a stack of dialog entries and shows its top entry through a bound navigator view. Each
 * add, remove or clear signals stackChanges. The subscription made in bindView then navigates to
 * the top entry if it is not yet marked shown, or closes the view when the stack is empty.
 * hideTopDialog only clears the top's shown flag, so a later signal navigates to that entry again.
 * When any emergency-class entry is in the stack, new dialogs are slotted under the current top
 * instead of replacing it.
 */
package app.dialog2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.LifecyclePresenter
import app.dialogs.DialogEntry
import app.listening.ViewDetachRunnable
import app.log.CrashLog
import app.navigation.FragmentNavigator
import app.ptt5.MediaKeyDialogFragment
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import com.norvivex.flex.features.emergency.view.EmergencyRedFragment
import com.norvivex.flex.features.emergency.view.EmergencyRedFragmentVideo
import java.lang.ref.WeakReference
import java.util.Stack

class DialogManager : LifecyclePresenter(), DialogController {
    private val dialogStack = Stack<DialogEntry>()
    private val stackChanges = lq.a_2.c(Unit)
    /** The subscription that drives the bound view; bindView replaces it. */
    private var disposer: Any? = null

    override fun hasDialog(dialogFragment: Class<out Fragment>, tag: String?): Boolean {
        // The lookup depends on DialogEntry equality and uses an entry built without a bundle.
        val dialog = DialogEntry(tag, dialogFragment)
        return dialogStack.contains(dialog)
    }

    override fun addDialog(dialogFragment: Class<out Fragment>, tag: String?, bundle: Bundle?): Boolean {
        val dialog = DialogEntry(tag, dialogFragment, bundle)
        CrashLog.debug("a", "addDialog ${dialogFragment.simpleName} exist=${dialogStack.contains(dialog)} stack.size=${dialogStack.size}")
        // A duplicate is rejected with false, and no change is signalled.
        if (dialogStack.contains(dialog)) {
            return false
        }
        if (hasDialogs()) {
            // While an emergency dialog is in the stack, the new dialog goes just below the current top
            val topDialog = dialogStack.firstOrNull { it.fragmentClass in dialogClasses }
            if (topDialog != null) {
                // The current top is not hidden, so its topIsShown flag stays as it was. For
                // example, a stack of [A, Emergency] becomes [A, B, Emergency] when B is added.
                val top = dialogStack.pop()
                dialogStack.push(dialog)
                dialogStack.push(top)
            } else {
                // The previous top loses its shown flag before the new entry covers it, so
                // removing the new entry later makes the bound view navigate back to it.
                hideTopDialog()
                dialogStack.push(dialog)
            }
        } else {
            // The stack is empty here, so hideTopDialog has nothing to mark and only the push
            // matters.
            hideTopDialog()
            dialogStack.push(dialog)
        }
        // Nothing is shown until this signal reaches the subscription made in bindView.
        stackChanges.onNext(Unit)
        return true
    }

    override fun removeDialog(dialogFragment: Class<out Fragment>, tag: String?) {
        // Removing an entry that is not in the stack leaves it unchanged, but a change is still
        // signalled.
        dialogStack.remove(DialogEntry(tag, dialogFragment))
        CrashLog.debug("a", "removeDialog ${dialogFragment.simpleName} stack.size=${dialogStack.size}")
        stackChanges.onNext(Unit)
    }

    override fun removeAll() {
        CrashLog.debug("a", "removeAll stack.size=${dialogStack.size}")
        // With the stack empty, the following signal makes the bound view close.
        dialogStack.clear()
        stackChanges.onNext(Unit)
    }

    override fun bindView(view: FragmentNavigator) {
        // The view is held weakly, and each use goes through viewRef.get(), so a collected view is
        // skipped.
        val viewRef = WeakReference(view)
        CrashLog.debug("a",
            "bindView view=${view::class.java.simpleName} stack.size=${dialogStack.size}"
        )
        (disposer as? pp.a_2)?.d()
        disposer = stackChanges
            .observeOn(op.a_2.a())
            .compose(bindToLifecycle2(view))
            .doOnDispose(ViewDetachRunnable(viewRef, 1))
            .subscribe {
                if (!dialogStack.empty()) {
                    val dialog = dialogStack.peek()
                    CrashLog.debug("a",
                        "bindView onNext view=${viewRef.get()?.javaClass?.simpleName} topTag=${dialog.tag} topIsShown=${dialog.topIsShown} " +
                            "stack.size=${dialogStack.size}"
                    )
                    // The flag stops repeated signals from navigating to the same top twice. For
                    // example, removing a lower entry signals a change while the top stays shown.
                    if (!dialog.topIsShown) {
                        // A null tag is passed to navigate as an empty string.
                        viewRef.get()?.navigate(dialog.fragmentClass, dialog.tag.orEmpty(), dialog.bundle)
                        dialog.topIsShown = true
                    }
                } else {
                    CrashLog.debug("a",
                        "bindView onNext view=${viewRef.get()?.javaClass?.simpleName} EMPTY stack.size=${dialogStack.size}"
                    )
                    viewRef.get()?.close()
                }
            }
    }

    override fun hideTopDialog() {
        CrashLog.debug("a", "hideTopDialog stask.size=${dialogStack.size}")
        if (hasDialogs()) {
            // No change is signalled here, so the top is shown again only on the next add, remove
            // or clear.
            dialogStack.peek().topIsShown = false
        }
    }



    override fun hasDialogs(): Boolean {
        return !dialogStack.isEmpty()
    }



    companion object {
        /**
         * These are the emergency fragment classes that addDialog looks for anywhere in the stack.
         */
        private val dialogClasses = arrayOf<Class<out MediaKeyDialogFragment>>(
                EmergencyDialog::class.java,
                EmergencyRedFragment::class.java,
                EmergencyRedFragmentVideo::class.java
        )
    }
}
