package app.download;

import E8.k_2;

import G8.d0_2;
import G8.y_2;
import G8.z_2;

import H8.u_2;

import I6.Unit;

import I8.s_2;

import J6.m_2;
import J6.v_2;

import V6.Function0;

import W6.Intrinsics;

import io.ktor.utils.io.w_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import o8.Y_2;

import t6.E_2;

/**
 * Function0 whose behaviour is chosen by $r8$classId. $target and $argument are cast per case, so
 * the objects passed in must match the id.
 */
public final class TaskAction implements Function0 {
    public final Object $argument;
    public final int $r8$classId;
    public final Object $target;

    public TaskAction(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.$target = obj;
        this.$argument = obj2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.$argument;
        Object obj2 = this.$target;
        switch (this.$r8$classId) {
            // Cancels the current download first, then runs the callback given as the argument.
            case 0:
                ((DownloadFileViewModel) obj2).onCancel();
                ((Function0) obj).invoke();
                return Unit.a;
            case 1:
                z_2 descriptor = (z_2) obj2;
                descriptor.getClass();
                // Sized to the number of enum constants. Each constant's name is then added with
                // false.
                d0_2 builder = new y_2((String) obj, descriptor.a.length);
                for (Enum entry : descriptor.a) {
                    builder.b(entry.name(), false);
                }
                return builder;
            case 2:
                // Maps every element name and alternative name to its index
                LinkedHashMap map = new LinkedHashMap();
                H8.d_2 json = (H8.d_2) obj;
                E8.g_2 serialDescriptor = (E8.g_2) obj2;
                // Lowercasing applies only when both conditions hold. Locale.ROOT keeps the keys
                // independent of the device locale.
                boolean lowercase = json.a.m && Intrinsics.a(serialDescriptor.n(), k_2.k);
                s_2.k(serialDescriptor, json);
                int elementCount = serialDescriptor.q();
                for (int i2 = 0; i2 < elementCount; i2++) {
                    Iterable annotations = serialDescriptor.t(i2);
                    ArrayList arrayList = new ArrayList();
                    for (Object next : annotations) {
                        if (next instanceof u_2) {
                            arrayList.add(next);
                        }
                    }
                    // Only one names annotation per element is used. Elements without one add no
                    // alternative names.
                    u_2 namesAnnotation = (u_2) m_2.V0(arrayList);
                    if (namesAnnotation != null) {
                        String[] alternativeNames = namesAnnotation.names();
                        if (alternativeNames != null) {
                            for (String str : alternativeNames) {
                                if (lowercase) {
                                    str = str.toLowerCase(Locale.ROOT);
                                    Intrinsics.d("toLowerCase(...)", str);
                                }
                                s_2.c(map, serialDescriptor, str, i2);
                            }
                        }
                    }
                    String lowerCaseName;
                    // The element's own name is added only in lowercase mode. Otherwise the map
                    // holds alternative names alone.
                    if (lowercase) {
                        lowerCaseName = serialDescriptor.r(i2).toLowerCase(Locale.ROOT);
                        Intrinsics.d("toLowerCase(...)", lowerCaseName);
                    } else {
                        lowerCaseName = null;
                    }
                    if (lowerCaseName != null) {
                        s_2.c(map, serialDescriptor, lowerCaseName, i2);
                    }
                }
                // An empty map is replaced by v_2.Q.
                return map.isEmpty() ? v_2.Q : map;
            case 3:
                Y_2 scope = Y_2.Q;
                return (io.ktor.utils.io.k_2) w_2.l(scope, (M6.i) obj2, new g6.h_2((u6.e_2) obj, null), 2).R;
            default:
                // An empty list yields an empty path.
                if (((ArrayList) obj2).isEmpty()) {
                    return "";
                }
                // Path of the URL, without query and fragment
                E_2 url = (E_2) obj;
                int pathStart = l8.j.v0(url.e, '/', url.g.a.length() + 3, false, 4);
                // A URL with no '/' after that point has an empty path.
                if (pathStart == -1) {
                    return "";
                }
                String urlString = url.e;
                // The path ends before the first '?' or '#', or otherwise at the end of the
                // string.
                int pathEnd = l8.j.x0(urlString, new char[]{'?', '#'}, pathStart, false);
                if (pathEnd != -1) {
                    String path = urlString.substring(pathStart, pathEnd);
                    Intrinsics.d("substring(...)", path);
                    return path;
                }
                String path2 = urlString.substring(pathStart);
                Intrinsics.d("substring(...)", path2);
                return path2;
        }
    }
}
