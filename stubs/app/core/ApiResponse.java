// Stand-in for the outside device-info uploader SDK's response type (nothing reads it).
package app.core;

public class ApiResponse {
}
