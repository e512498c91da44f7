/*
 * Subclasses Material's alert dialog builder, adding and overriding nothing.
 */
package dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AppAlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
