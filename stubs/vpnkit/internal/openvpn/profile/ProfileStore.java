// Stand-in for the OpenVPN engine's profile store (the renamed OpenVPN core's profile manager): profiles by UUID, kept in app files across starts.
package vpnkit.internal.openvpn.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.module.openvpn.VpnProfile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads once per process each UUID listed in the vpn_profiles preferences from its UUID.vp file,
 * skipping unreadable ones; saveProfile writes one file and saveProfileList the list, separately.
 */
public class ProfileStore {

    private static ProfileStore instance;

    public final Map<String, VpnProfile> profiles = new ConcurrentHashMap<>();

    public static synchronized ProfileStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileStore();
            for (String uuid : prefs(context).getStringSet("profiles", Collections.<String>emptySet())) {
                try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(uuid + ".vp"))) {
                    instance.profiles.put(uuid, (VpnProfile) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet("profiles", new HashSet<>(profiles.keySet())).apply();
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(profile.mUuid + ".vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vpn_profiles", Context.MODE_PRIVATE);
    }
}
