/*
 * Two constants, GENERAL and MEMBER.
 */
package internalapp.cmuh.org.tw;

public enum define {

    GENERAL,
    MEMBER,
}
