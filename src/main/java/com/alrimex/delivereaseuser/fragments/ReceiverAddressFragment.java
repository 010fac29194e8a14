/*
 * Inflates fragment_receiver_address as this fragment's view, passing false so the container
 * attaches it; the fragment holds no state or logic.
 */
package com.alrimex.delivereaseuser.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alrimex.delivereaseuser.R;

public class ReceiverAddressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receiver_address, container, false);
    }
}
