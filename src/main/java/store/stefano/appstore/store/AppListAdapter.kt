/*
 * Binds AppUiState rows to item views, showing the title's first letter as a placeholder until the
 * icon loader returns a drawable. Holders are reused, so each bind first resets the icon views,
 * and it applies a loaded icon only if the holder still shows the same app id. Diff treats rows
 * with the same app id as the same item and compares the whole state for content, so a status or
 * selection change rebinds just that row.
 */
package store.stefano.appstore.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import store.stefano.appstore.databinding.ItemAppBinding
import store.stefano.appstore.ui.LynkTypeface

class AppListAdapter(
    private val iconLoader: AppIconLoader,
    private val onAppClick: (StoreApp) -> Unit,
    private val onAppLongClick: (StoreApp) -> Unit,
) : ListAdapter<AppUiState, AppListAdapter.AppViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        LynkTypeface.applyTo(binding.appTitle, binding.appCategory)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AppViewHolder(
        private val binding: ItemAppBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AppUiState) {
            val appId = item.app.id
            // An empty title gives "?" as the placeholder.
            binding.appIconFallback.text = item.app.title.firstOrNull()?.toString()?.uppercase() ?: "?"
            // Cleared so that a reused holder never shows the previous app's icon while this one
            // loads.
            binding.appIcon.setImageDrawable(null)
            binding.appIcon.visibility = View.GONE
            binding.appIconFallback.visibility = View.VISIBLE

            binding.appTitle.text = item.app.title
            binding.appCategory.text = item.status
            binding.selectionRing.visibility = if (item.selected) View.VISIBLE else View.GONE

            binding.root.setOnClickListener { onAppClick(item.app) }
            binding.root.setOnLongClickListener {
                onAppLongClick(item.app)
                // Returning true consumes the long press.
                true
            }

            iconLoader.load(item.app) { drawable ->
                // Skip results that arrive after this holder was recycled for another app
                val adapterPos = bindingAdapterPosition
                if (adapterPos == RecyclerView.NO_POSITION) return@load
                // The position is looked up again because it may have moved or been rebound to
                // another app while the icon loaded.
                if (getItem(adapterPos).app.id != appId) return@load
                // A null drawable leaves the placeholder letter in place.
                drawable?.let {
                    binding.appIcon.setImageDrawable(it)
                    binding.appIcon.visibility = View.VISIBLE
                    binding.appIconFallback.visibility = View.GONE
                }
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<AppUiState>() {
        override fun areItemsTheSame(oldItem: AppUiState, newItem: AppUiState) = oldItem.app.id == newItem.app.id

        override fun areContentsTheSame(oldItem: AppUiState, newItem: AppUiState) = oldItem == newItem
    }
}
