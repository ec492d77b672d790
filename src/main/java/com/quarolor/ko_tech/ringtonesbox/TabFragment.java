/*
 * Reads one Firestore collection, named by the "table" argument or "Top Downloads" when there are
 * no arguments, once when the view is created. Each document is mapped to a RingtonesItems through
 * its no-argument constructor, and the resulting list is handed to a new RecycleViewHolder
 * adapter.
 */
package com.quarolor.ko_tech.ringtonesbox;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Lists the ringtones of one table. Without arguments, as MainActivity's first fragment, it shows
 * "Top Downloads", the drawer's first row.
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.tab_fragment, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taken before the query starts, so the callback builds the adapter with this activity.
        final Context context = getActivity();
        String table = getArguments() == null ? "Top Downloads" : getArguments().getString("table");

        FirebaseFirestore.getInstance().collection(table).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot snapshot) {
                // The adapter is set only on success, so until the query returns the RecyclerView
                // has no adapter and shows nothing.
                recyclerView.setAdapter(new RecycleViewHolder(snapshot.toObjects(RingtonesItems.class), context));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The list stays empty.
                Log.e("loadfail", e.getMessage());
            }
        });
        return recyclerView;
    }
}
