/*
 * RecyclerView adapter that shows each TtsDocument as a row with its title, a content preview and
 * a formatted date. Rows are inflated from item_list, bound by position from the items list, and
 * report taps to the optional DocumentSelectListener with the tapped document. The list is used as
 * given, so changes to it need the usual adapter notify calls to show.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import model.TtsDocument;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

    public List<TtsDocument> items;

    public Context context;
    /**
     * Formats with a non-padded day, an English month abbreviation and 24-hour time; Locale.US
     * keeps month names the same on every device.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss", Locale.US);
    public interface DocumentSelectListener {
        // Called with the document the user tapped
        void onDocumentSelected(TtsDocument document);
    }

    /**
     * Set by the caller after construction; while null, taps are ignored.
     */
    public DocumentSelectListener listener;

    public DocumentsAdapter(Context context, List<TtsDocument> items) {
        this.context = context;
        this.items = items;
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public TextView dateView;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvItemTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvItemContent);
            dateView = (TextView) itemView.findViewById(R.id.tvDateDocument);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current adapter position, used as the index into items.
                    int adapterPosition = getAdapterPosition();
                    Log.d("ListDocumentsAdapter", "Adapter pos="+adapterPosition);
                    final TtsDocument item = items.get(adapterPosition);
                    if (listener != null) {
                        listener.onDocumentSelected(item);
                    }
                }
            });
        }
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_list, parent, false);
        DocumentViewHolder viewHolder = new DocumentViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {

        Log.d("ListDocumentsAdapter", "posiiton="+position);

        final String itemName = items.get(position).title;
        final String itemContent = items.get(position).content;
        // The date is formatted for every row, even when it ends up hidden below.
        final String itemDate = dateFormat.format(items.get(position).date);

        Log.d("ListDocumentsAdapter", "item title="+itemName+" content="+itemContent);

        // A null or empty title empties the view, as a recycled row may still show another one.
        if(itemName != null && !itemName.isEmpty()) {
            holder.titleView.setText(items.get(position).title);
        } else {
            holder.titleView.setText("");
        }

        if(itemContent != null && !itemContent.isEmpty()){
            // Previews keep the first 50 characters plus "...": a 60-character text shows 53
            // characters, while one of 50 or fewer shows unchanged.
            String preview = itemContent.length() > 50 ? itemContent.substring(0, 50) + "..." : itemContent;
            holder.contentView.setText(preview);
            // The date shows only alongside non-empty content; an empty document blanks both.
            holder.dateView.setText(itemDate);
        } else {
            holder.contentView.setText("");
            holder.dateView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is now, so it tracks direct changes to items.
        return items.size();
    }

}
