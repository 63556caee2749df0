/*
 * Stores accounts and users as whole lists under fixed Paper keys. Every change reads the list,
 * edits it and writes it all back. Accounts are unique by username, and the active account is kept
 * under its own key, so removeAccount must move it when it goes. isLoggedIn only asks whether any
 * account is stored.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User;

/**
 * Keeps the logged-in accounts, the active one and the saved users in Paper DB (MyApp initialises it).
 */
public class AccountsUtil {

    private static final String ACCOUNTS = "accounts";
    private static final String ACTIVE_ACCOUNT = "active_account";
    private static final String USERS = "users";

    public static boolean isLoggedIn() {
        return !getAccounts().isEmpty();
    }

    public static IGuser getActiveAccount() {
        // Null when nothing is stored, as before the first addAccount or after the last account is
        // removed.
        return Paper.book().read(ACTIVE_ACCOUNT, null);
    }

    public static void setActiveAccount(IGuser user) {
        Paper.book().write(ACTIVE_ACCOUNT, user);
    }

    public static List<IGuser> getAccounts() {
        // A new empty list comes back when nothing is stored, so callers can add to the result
        // without a null check.
        return Paper.book().read(ACCOUNTS, new ArrayList<IGuser>());
    }

    // An account of the same username is replaced, and the added one becomes the active account
    public static void addAccount(IGuser user) {
        List<IGuser> accounts = getAccounts();
        // Deleting before appending moves a re-added account to the end of the list.
        removeByName(accounts, user.getUsername());
        accounts.add(user);
        Paper.book().write(ACCOUNTS, accounts);
        setActiveAccount(user);
    }

    // When the active account goes, the first account left becomes active
    public static void removeAccount(IGuser user) {
        List<IGuser> accounts = getAccounts();
        removeByName(accounts, user.getUsername());
        Paper.book().write(ACCOUNTS, accounts);
        IGuser active = getActiveAccount();
        // A missing active account is repaired here as well, so whenever accounts are left after a
        // removal, one of them is active.
        if (active == null || user.getUsername().equals(active.getUsername())) {
            if (accounts.isEmpty()) {
                Paper.book().delete(ACTIVE_ACCOUNT);
            } else {
                setActiveAccount(accounts.get(0));
            }
        }
    }

    private static void removeByName(List<IGuser> accounts, String username) {
        // Walking backwards lets remove(i) drop every match without skipping the item that slides
        // into place.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUsername().equals(username)) {
                accounts.remove(i);
            }
        }
    }

    public static List<User> getUsers() {
        return Paper.book().read(USERS, new ArrayList<User>());
    }

    // One entry per userName: a user seen again replaces the stored one
    public static void addUser(User user) {
        List<User> users = getUsers();
        for (int i = users.size() - 1; i >= 0; i--) {
            // Every stored user and the new one need a non-null userName, since equals is called
            // on it.
            if (users.get(i).getUserName().equals(user.getUserName())) {
                users.remove(i);
            }
        }
        // A re-added user also goes to the end: [a, b, c] plus a new b gives [a, c, b].
        users.add(user);
        Paper.book().write(USERS, users);
    }
}
