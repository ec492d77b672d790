// Stand-in for FirebaseUI's adapter (not served for the support library): a RecyclerView adapter
// over the query's documents, mapped to the model class, loaded while it is listening.
package com.firebase.ui.firestore;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirestoreRecyclerOptions<T> options;
    private List<T> items = new ArrayList<>();
    private boolean listening;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        listening = true;
        // Reads the query once with get(); FirebaseUI's adapter keeps a live snapshot listener
        // instead, so later changes to the data are not shown here.
        options.query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot snapshot) {
                if (listening) {
                    items = snapshot.toObjects(options.modelClass);
                    notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (listening) {
                    onError((FirebaseFirestoreException) e);
                }
            }
        });
    }

    public void stopListening() {
        listening = false;
    }

    public void onError(@NonNull FirebaseFirestoreException e) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, items.get(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
