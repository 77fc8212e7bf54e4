/*
 * Menu rows in which each Integer in items is both the entry and its view type. onCreateViewHolder
 * picks one holder subclass per code 0 to 6, all on the same icon-and-text layout. On every bind
 * each holder reads its current state from the CameraSettings singleton and marks the row active
 * or not. The straighten, timer, sound and capture-mode rows change their setting on tap and
 * rebind their own row with a notify call. The grid, scene and shortcut rows only run a Runnable
 * supplied by the owner. setItems replaces the whole list and redraws everything.
 */
package app.mode.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.CameraSettings;
import app.layout.binding.ConstraintIconBoldBinding;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

/**
 * A raw RecyclerView.Adapter; onBindViewHolder casts each holder to MenuItemViewHolder.
 */
public class MenuItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Each value is a row's view-type code. Duplicates are allowed, and selectValue acts on the
     * first match.
     */
    public final List<Integer> items = new ArrayList<>();

    /**
     * Optional tap hooks; a null hook is skipped when its row is tapped.
     */
    public Runnable onModeClick;
    public Runnable onFlagClick;
    public Runnable onToggleClick;
    public Runnable onCycleClick;
    public Runnable onAutoClick;
    public Runnable onShortcutClick;

    public MenuItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to type 0.
        return position >= 0 && position < items.size() ? items.get(position) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ConstraintIconBoldBinding binding = ConstraintIconBoldBinding.inflate(inflater, parent, false);
        // An unknown code gets a plain MenuItemViewHolder, whose bind does nothing, so the row
        // keeps its layout defaults and has no click handling.
        if (viewType == 0) {
            return new ModeItemHolder(binding);
        } else if (viewType == 1) {
            return new FlagItemHolder(binding);
        } else if (viewType == 2) {
            return new CountItemHolder(binding);
        } else if (viewType == 3) {
            return new ToggleItemHolder(binding);
        } else if (viewType == 4) {
            return new CycleItemHolder(binding);
        } else if (viewType == 5) {
            return new AutoItemHolder(binding);
        } else if (viewType == 6) {
            return new ShortcutItemHolder(binding);
        }
        return new MenuItemViewHolder(binding);
    }

    /**
     * The cast holds because every holder created here extends MenuItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuItemViewHolder) holder).bind(position);
    }

    public void setItems(List<Integer> items) {
        // The caller's elements are copied into the adapter's own list rather than keeping the
        // caller's list.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stores no selection. It only rebinds the first row whose code equals targetValue and reports
     * whether one was found; for items [0,3,3], selectValue(3) rebinds row 1 and returns true.
     */
    public boolean selectValue(int targetValue) {
        int targetIndex = -1;
        for (int i = 0; i < items.size(); ++i) {
            Integer value = items.get(i);
            // The null check keeps a null entry from throwing when it is unboxed for the
            // comparison.
            if (value != null && value == targetValue) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex != -1) {
            notifyItemChanged(targetIndex);
            return true;
        }
        return false;
    }

    public class ModeItemHolder extends MenuItemViewHolder {
        public ModeItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            // Grid modes 2 to 6 each have their own icon, and 0, 1 and any other value use the
            // default one. The row counts as active for every mode except 0, so mode 1 shows the
            // default icon highlighted.
            int gridMode = CameraSettings.getInstance().getGridMode();
            if (gridMode == 2) {
                binding.iconImage.setImageResource(R.drawable.l2);
            } else if (gridMode == 3) {
                binding.iconImage.setImageResource(R.drawable.kg);
            } else if (gridMode == 4) {
                binding.iconImage.setImageResource(R.drawable.kh);
            } else if (gridMode == 5) {
                binding.iconImage.setImageResource(R.drawable.ki);
            } else if (gridMode == 6) {
                binding.iconImage.setImageResource(R.drawable.kj);
            } else {
                binding.iconImage.setImageResource(R.drawable.kw);
            }
            binding.boldText.setText(R.string.a3);
            boolean actived = gridMode != 0;
            binding.iconImage.setSelected(actived);
            binding.boldText.setSelected(actived);
            // The tap leaves the grid mode as it is; any change is left to onModeClick.
            binding.constraintRoot.setOnClickListener(view -> {
                if (onModeClick != null) {
                    onModeClick.run();
                }
            });
        }
    }

    public class FlagItemHolder extends MenuItemViewHolder {
        public FlagItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.iconImage.setImageResource(R.drawable.l0);
            binding.boldText.setText(R.string.b3);
            boolean actived = CameraSettings.getInstance().isStraightenEnabled();
            binding.iconImage.setSelected(actived);
            binding.boldText.setSelected(actived);
            binding.constraintRoot.setOnClickListener(view -> {
                // The straighten flag is flipped and the row redrawn before onFlagClick runs, so
                // the hook runs after the change.
                CameraSettings.getInstance().setStraighten(!CameraSettings.getInstance().isStraightenEnabled());
                notifyItemChanged(position);
                if (onFlagClick != null) {
                    onFlagClick.run();
                }
            });
        }
    }

    public class CountItemHolder extends MenuItemViewHolder {
        public CountItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.iconImage.setImageResource(R.drawable.kv);
            int timerMode = CameraSettings.getInstance().getTimerModeSetting();
            // Timer modes 0 to 3 have labels, and any other value shows empty text.
            binding.boldText.setText(timerMode == 0 ? context.getString(R.string.b_)
                    : timerMode == 1 ? context.getString(R.string.b7)
                    : timerMode == 2 ? context.getString(R.string.b8) : timerMode == 3 ? context.getString(R.string.b6) : "");
            // The row is active for every timer mode except 0.
            boolean actived = CameraSettings.getInstance().getTimerModeSetting() != 0;
            binding.iconImage.setSelected(actived);
            binding.boldText.setSelected(actived);
            binding.constraintRoot.setOnClickListener(view -> {
                // The next mode wraps after the four timer modes, so mode 3 goes to 0.
                int mode = (CameraSettings.getInstance().getTimerModeSetting() + 1) % CameraSettings.timerModeCount;
                // No hook runs for this row; the new mode is saved and the row is redrawn.
                CameraSettings.getInstance().setTimerMode(mode);
                notifyItemChanged(position);
            });
        }
    }

    public class ToggleItemHolder extends MenuItemViewHolder {
        public ToggleItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.iconImage.setImageResource(R.drawable.kz);
            binding.boldText.setText(R.string.b0);
            boolean actived = CameraSettings.getInstance().isSoundEnabled();
            binding.iconImage.setSelected(actived);
            binding.boldText.setSelected(actived);
            binding.constraintRoot.setOnClickListener(view -> onClick(position, view));
        }

        public void onClick(int position, View view) {
            // Flips sound, then redraws one row, since a range of length 1 starting at position
            // covers just this row.
            CameraSettings.getInstance().setSoundEnabled(!CameraSettings.getInstance().isSoundEnabled());
            notifyItemRangeChanged(position, 1);
            if (onToggleClick != null) {
                onToggleClick.run();
            }
        }
    }

    public class CycleItemHolder extends MenuItemViewHolder {
        /**
         * Tap order for capture modes, 0 to 2 to 1 and back to 0.
         */
        public final int[] cycle = new int[] {
                0, 2, 1
        };

        public CycleItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            int captureMode = CameraSettings.getInstance().getCaptureMode();
            // A capture mode outside 0 to 2 sets neither the icon nor the text, so a reused holder
            // keeps what it showed before.
            if (captureMode == 0) {
                binding.iconImage.setImageResource(R.drawable.h5);
                binding.boldText.setText(R.string.l);
            } else if (captureMode == 1) {
                binding.iconImage.setImageResource(R.drawable.h7);
                binding.boldText.setText(R.string.bd);
            } else if (captureMode == 2) {
                binding.iconImage.setImageResource(R.drawable.h6);
                binding.boldText.setText(R.string.ba);
            }
            // Only the text is marked selected here; the icon is left alone.
            boolean actived = captureMode != 0;
            binding.boldText.setSelected(actived);
            binding.constraintRoot.setOnClickListener(view -> {
                int currentMode = CameraSettings.getInstance().getCaptureMode();
                // A current mode not found in cycle counts as index 0. For current mode 2, found
                // at index 1, the index becomes 2 and mode 1 is saved.
                int index = 0;
                for (int i = 0; i < cycle.length; ++i) {
                    if (currentMode == cycle[i]) {
                        index = i;
                        break;
                    }
                }
                index++;
                index %= cycle.length;
                CameraSettings.getInstance().setCaptureMode(cycle[index]);
                notifyItemChanged(position);
                if (onCycleClick != null) {
                    onCycleClick.run();
                }
            });
        }
    }

    public class AutoItemHolder extends MenuItemViewHolder {
        public AutoItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            String mode = CameraSettings.getInstance().getSceneMode();
            binding.iconImage.setImageResource(R.drawable.ky);
            binding.boldText.setText(R.string.av);
            // Any scene mode other than "auto", including null, marks the row active. Selection is
            // set on the root view rather than on the icon and text.
            boolean actived = !"auto".equals(mode);
            binding.constraintRoot.setSelected(actived);
            binding.constraintRoot.setOnClickListener(view -> {
                if (onAutoClick != null) {
                    onAutoClick.run();
                }
            });
        }
    }

    public class ShortcutItemHolder extends MenuItemViewHolder {
        public ShortcutItemHolder(ConstraintIconBoldBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            binding.iconImage.setImageResource(R.drawable.kx);
            binding.boldText.setText(R.string.ab);
            // The shortcut row has no active state; it only forwards taps.
            binding.constraintRoot.setOnClickListener(view -> {
                if (onShortcutClick != null) {
                    onShortcutClick.run();
                }
            });
        }
    }

    /**
     * The base for every row holder; its bind does nothing, and subclasses override it.
     */
    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintIconBoldBinding binding;

        public MenuItemViewHolder(ConstraintIconBoldBinding binding) {
            super(binding.constraintRoot);
            this.binding = binding;
        }

        public void bind(int position) {
        }
    }
}
