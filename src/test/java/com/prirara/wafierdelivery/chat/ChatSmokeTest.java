package com.prirara.wafierdelivery.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.model.MessageItem;
import app.model.user.User;
import backend.ApiServer;
import testsupport.AppTest;

public class ChatSmokeTest extends AppTest {
    @Test
    public void opens() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        signedIn("+966500000001");
        Hawk.put("user", new Gson().fromJson(ApiServer.driver("+966500000001"), UserModel.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirebaseDatabase.getInstance().clear();
        User client = new User("c1", "Sara", "img", null, "1");
        FirebaseDatabase.getInstance().getReference("Chats/1007").push().setValue(new MessageItem(null, "Hello", new java.util.Date().toString(), client, null, null, null));
        FirebaseDatabase.getInstance().getReference("Chats/1007").push().setValue(new MessageItem(null, "World", new java.util.Date().toString(), client, null, null, null));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatPage.class).putExtra("order_id", "1007").putExtra("client_id", "1");
        ChatPage page = Robolectric.buildActivity(ChatPage.class, i).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.messageRecyclerView);
        System.out.println("items " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
    }
}
