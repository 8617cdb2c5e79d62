package uk.co.lantenex.hive.hiveactions.data;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import uk.co.lantenex.hive.discovery.model.api.TemplateCollectionJson;
import uk.co.lantenex.hive.discovery.model.api.TemplateJson;
import uk.co.lantenex.hive.discovery.template.model.ActionTemplate;

/**
 * The action templates of the template service. The templates read are kept with the hash (ETag) the service
 * gave them, which is sent along next time; a service answering "not modified" leaves them as they are.
 */
@Singleton
public class TemplateRepository {

    /** The version of the template format this app reads. */
    static final String TEMPLATE_VERSION = "1";

    private final HiveActionsApi api;
    private List<ActionTemplate> templates;
    private String hash;

    @Inject
    public TemplateRepository(HiveActionsApi api) {
        this.api = api;
    }

    public Single<List<ActionTemplate>> getTemplates() {
        // The hash is null until a response has carried an ETag.
        return api.templates().getTemplates(TEMPLATE_VERSION, hash)
                .map(response -> {
                    // A not-modified answer with no templates held is read like any other.
                    if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED && templates != null) {
                        return templates;
                    }
                    TemplateCollectionJson collection = HiveActionsApi.body(response);
                    List<ActionTemplate> read = new ArrayList<>();
                    // Templates for which from gives null are left out.
                    for (TemplateJson json : collection.getTemplates()) {
                        ActionTemplate template = ActionTemplate.from(json);
                        if (template != null) {
                            read.add(template);
                        }
                    }
                    // The list and its hash are replaced together, so the hash sent next always
                    // belongs to the list kept.
                    templates = read;
                    hash = response.headers().get("ETag");
                    return read;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** @return the template of the id among those read, or null */
    public ActionTemplate find(String id) {
        // Null until templates have been read once.
        if (templates != null) {
            for (ActionTemplate template : templates) {
                if (template.getId().equals(id)) {
                    return template;
                }
            }
        }
        return null;
    }
}
