/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package prileto.com.mobilecitations;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "prileto.com.mobilecitations.permission.C2D_MESSAGE";
  }
}
