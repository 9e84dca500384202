/*
 * Runs a keypad search screen where the user types up to four digits to find users, steps through
 * the results with the up and down keys, and invokes the selected one. Digit and star keys edit a
 * shared filter buffer, and every change sends the whole filter to the view model's searchUser.
 * The view model's label LiveData then drives the label and status text. Up and down move a
 * 1-based index into the view model's items. Center, or menu on the listed models, calls
 * invokeSelected and closes the screen when it returns a positive count.
 */
package com.norvivex.flex.service.hardware.telo.telo300.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import com.norvivex.flex.ctech.R
import com.norvivex.flex.hardware.databinding.ActivityTelo300kSearchBinding
import app.config.FeatureFlags
import app.log.AppLogger
import org.koin.android.viewmodel.ext.android.viewModel
import app.status.TaskViewModel
import util.matchesAnyModel
import util.observe

class Telo300KSearchActivity : AppCompatActivity() {

	private lateinit var binding: ActivityTelo300kSearchBinding

	private val viewModel: TaskViewModel by viewModel()
	/**
	 * Holds the typed filter: appendSearchChar caps it at four characters and the star key removes
	 * the last one.
	 */
	private val searchFilter = StringBuffer(4)

	override fun onCreate(savedInstanceState: Bundle?) {
		AppLogger.info { "onCreate" }
		super.onCreate(savedInstanceState)

		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

		binding = ActivityTelo300kSearchBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Fixed pixel sizes for the listed device models
		if (matchesAnyModel(FeatureFlags.Telo720SModels)) {
			binding.image.updateLayoutParams {
				width = 128
				height = 64
			}
			binding.inputRow.updateLayoutParams {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = 20
			}
			binding.labelRow.updateLayoutParams {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = 24
			}
			binding.statusRow.updateLayoutParams {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = 18
			}
			binding.input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
			binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
			binding.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
			binding.hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		}

		// An empty label means no user matched, so the label is cleared and the no-user status
		// shown. Otherwise the boolean picks the call or offline status. A null pair changes
		// nothing and leaves the previous text.
		observe(viewModel.labelLiveData) { pair ->
			if (pair != null) {
				val (label, hasOnlineStatus) = pair
				if (label.isEmpty()) {
					binding.label.text = ""
					binding.status.text = getString(R.string.telo_search_no_user)
				} else {
					binding.label.text = label
					if (hasOnlineStatus) {
						binding.status.text = getString(R.string.telo_call_start)
					} else {
						binding.status.text = getString(R.string.telo_search_offline)
					}
				}
			}
		}

		// The newline is the default for a missing extra, so only a caller-supplied symbol starts
		// the search already typed. A real newline sent as the extra is skipped.
		if (intent.getCharExtra("search_first_symbol", '\n') != '\n') {
			appendSearchChar(intent.getCharExtra("search_first_symbol", '\n'))
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		AppLogger.verbose { "onKeyDown $keyCode, $event" }

		when (event?.keyCode) {
			KeyEvent.KEYCODE_BACK -> {
				finish()
				return true
			}

			KeyEvent.KEYCODE_DPAD_DOWN -> {
				// The index is 1-based: with 3 items at index 2, down sets 3 and shows items[2].
				// At index 3 it stops. From index 0 the first press shows items[0].
				if (viewModel.index + 1 <= viewModel.items.size) {
					viewModel.index += 1
					val item = viewModel.items[viewModel.index - 1]
					viewModel.selectedUserId = item.id
					viewModel.showUser(item)
				}
				return true
			}

			KeyEvent.KEYCODE_DPAD_UP -> {
				// Up stops at index 1, the first item, so items is never read below position 0.
				if (viewModel.index - 1 >= 1) {
					viewModel.index -= 1
					val item = viewModel.items[viewModel.index - 1]
					viewModel.selectedUserId = item.id
					viewModel.showUser(item)
				}
				return true
			}

			KeyEvent.KEYCODE_0 -> {
				appendSearchChar('0')
				return true
			}

			KeyEvent.KEYCODE_1 -> {
				appendSearchChar('1')
				return true
			}

			KeyEvent.KEYCODE_2 -> {
				appendSearchChar('2')
				return true
			}

			KeyEvent.KEYCODE_3 -> {
				appendSearchChar('3')
				return true
			}

			KeyEvent.KEYCODE_4 -> {
				appendSearchChar('4')
				return true
			}

			KeyEvent.KEYCODE_5 -> {
				appendSearchChar('5')
				return true
			}

			KeyEvent.KEYCODE_6 -> {
				appendSearchChar('6')
				return true
			}

			KeyEvent.KEYCODE_7 -> {
				appendSearchChar('7')
				return true
			}

			KeyEvent.KEYCODE_8 -> {
				appendSearchChar('8')
				return true
			}

			KeyEvent.KEYCODE_9 -> {
				appendSearchChar('9')
				return true
			}

			// Star key removes the last entered symbol
			KeyEvent.KEYCODE_STAR -> {
				// An empty filter is left alone with no search sent. Removing the only character
				// searches with an empty string.
				if (searchFilter.isNotEmpty()) {
					searchFilter.deleteCharAt(searchFilter.length - 1)
					searchUser()
				}
				return true
			}

			KeyEvent.KEYCODE_DPAD_CENTER -> {
				// When nothing was invoked, the key is reported unhandled directly rather than
				// passed to super.
				if (viewModel.invokeSelected() > 0) {
					finish()
					return true
				}
				return false
			}

			// On the listed models the menu key acts like the center key
			KeyEvent.KEYCODE_MENU -> {
				// On other models this branch ends without returning, so the key falls through to
				// super.onKeyDown.
				if (matchesAnyModel(FeatureFlags.Telo720SModels)) {
					if (viewModel.invokeSelected() > 0) {
						finish()
						return true
					}
					return false
				}
			}
		}
		return super.onKeyDown(keyCode, event)
	}

	private fun appendSearchChar(c: Char) {
		// A fifth or later digit is dropped without triggering a search.
		if (searchFilter.length == 4) {
			return
		}
		searchFilter.append(c)
		searchUser()
	}

	private fun searchUser() {
		// Shows the whole current filter and passes it to the view model, which answers through
		// labelLiveData.
		val input = searchFilter.toString()
		binding.input.text = getString(R.string.telo_search_input, input)
		viewModel.searchUser(input)
	}

}
