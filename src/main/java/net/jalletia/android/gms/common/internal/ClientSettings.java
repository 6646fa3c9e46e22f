package net.jalletia.android.gms.common.internal;

import net.jalletia.android.gms.common.api.Api;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The account a client acts for and the scopes it asks for: scopes every API gets, and extra
 * scopes per API.
 */
public final class ClientSettings {
    private final String accountName;
    private final Set<String> requiredScopes;
    private final Map<Api, Set<String>> optionalApiScopes;

    public ClientSettings(String accountName, Set<String> requiredScopes,
            Map<Api, Set<String>> optionalApiScopes) {
        this.accountName = accountName;
        this.requiredScopes = requiredScopes == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(requiredScopes));
        this.optionalApiScopes = optionalApiScopes == null
                ? Collections.<Api, Set<String>>emptyMap()
                : new HashMap<>(optionalApiScopes);
    }

    /** May be null when the client acts for no account. */
    public String getAccountName() {
        return accountName;
    }

    public Set<String> getRequiredScopes() {
        return requiredScopes;
    }

    /** The required scopes plus the extra scopes given for this API. */
    public Set<String> getApplicableScopes(Api api) {
        Set<String> extra = optionalApiScopes.get(api);
        if (extra == null || extra.isEmpty()) {
            return requiredScopes;
        }
        Set<String> scopes = new HashSet<>(requiredScopes);
        scopes.addAll(extra);
        return Collections.unmodifiableSet(scopes);
    }
}
