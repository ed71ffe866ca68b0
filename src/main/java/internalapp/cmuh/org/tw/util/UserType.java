package internalapp.cmuh.org.tw.util;

import internalapp.cmuh.org.tw.define;

/**
 * The category of the user now in the app: GENERAL (guest) or MEMBER; null before either enters.
 */
public class UserType {
    public static define UserCategory;
}
