/*
 * Drives the home RecyclerView from a fixed list of five HomeItem entries: a header with a video
 * player, a title row and three feature cards. getItemViewType maps each entry's type to one of
 * three view-type codes, and createHolder inflates the matching layout for that code. bindHolder
 * calls the holder's bind, which stores the entry as the item view's tag. Clicks on the header and
 * card views reach onClick, which reads that tag back and hands the HomeItem to the registered
 * listener.
 */
package com.evvemex.teller.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.main.home.HomeItem;
import com.evvemex.teller.view.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;

    /**
     * The order set in the constructor fixes the screen positions: header at 0, title row at 1,
     * then the face, personality and baby cards.
     */
    private List<HomeItem> items;

    private OnItemClickListener itemClickListener;

    public MainAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        items.add(new HomeItem(HomeItem.TYPE_HEADER));
        items.add(new HomeItem(HomeItem.TYPE_BABYTEXT));
        items.add(new HomeItem(HomeItem.TYPE_FACE));
        items.add(new HomeItem(HomeItem.TYPE_PERSONALITY));
        items.add(new HomeItem(HomeItem.TYPE_BABY));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag exists only after bind has run, so a click on an unbound view has nothing to
        // report and is ignored.
        if (tag == null) {
            return;
        }
        if (tag instanceof HomeItem) {
            HomeItem item = (HomeItem) tag;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HomeItem item = items.get(position);
        // These codes must match the ones createHolder checks: 1 for the header, 3 for the title
        // row, and 2 for every other entry, so TYPE_FACE, TYPE_PERSONALITY and TYPE_BABY share the
        // card layout.
        if (item.type == HomeItem.TYPE_HEADER) {
            return 1;
        } else if (item.type == HomeItem.TYPE_BABYTEXT) {
            return 3;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseHolder or one of its subclasses.
        bindHolder((BaseHolder) holder, position);
    }

    public void bindHolder(BaseHolder holder, int position) {
        HomeItem item = items.get(position);
        holder.bind(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {

        // The title row gets a plain BaseHolder and no click listener, so tapping it never reaches
        // onClick.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.head_main, parent, false);
            itemView.setOnClickListener(this);
            return new MainAdapterHeadHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.title_main, parent, false);
            return new BaseHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.item_main, parent, false);
        itemView.setOnClickListener(this);
        return new MainAdapterItemHolder(itemView);
    }

    public static class MainAdapterHeadHolder extends BaseHolder {

        @BindView(R.id.player_view)
        public VideoPlayer mVideoPlayer;

        public MainAdapterHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The URI is built once from the package name and a fixed resource number and given to
            // the player here, so rebinding the header does not set the video again.
            String uriPath = "android.resource://" + itemView.getContext().getPackageName() + "/2131492864";
            Uri uri = Uri.parse(uriPath);
            mVideoPlayer.setVideoUri(uri);
        }

        @Override
        public void bind(HomeItem item) {
            super.bind(item);
        }
    }

    public static final class MainAdapterItemHolder extends BaseHolder {

        @BindView(R.id.home_item_bg)
        public RelativeLayout viewBg;
        @BindView(R.id.home_item_icon)
        public ImageView imageIcon;
        @BindView(R.id.home_item_title)
        public TextView textTitle;
        @BindView(R.id.home_item_desc)
        public TextView textDesc;

        public MainAdapterItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(HomeItem item) {
            // The resource ids come from HomeItem's constructor; only the three card types reach
            // this holder, and each of them has its ids set there.
            viewBg.setBackgroundResource(item.backgroundRes);
            imageIcon.setImageResource(item.iconRes);
            textTitle.setText(item.titleRes);
            textDesc.setText(item.descRes);
            super.bind(item);
        }
    }


    public static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Tagging the item view with its entry is what lets onClick map a click back to a
         * HomeItem; subclasses call this at the end of their own bind.
         */
        public void bind(HomeItem item) {
            itemView.setTag(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeItem item);
    }
}
