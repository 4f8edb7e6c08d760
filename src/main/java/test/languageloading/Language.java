/*
 * Holds, in final fields, a language's SVG templates and the URL of its empty scene; the template
 * array is returned as stored.
 */
package test.languageloading;

import java.net.URL;

import test.templates.SVGFileTemplate;

public class Language {
	protected final SVGFileTemplate[] templates;
        protected final URL scene;

	public Language(SVGFileTemplate[] templates, URL scene) {
		this.templates = templates;
                this.scene=scene;
	}
        public URL getScene(){
            return scene;
        }
	public SVGFileTemplate[] getTemplates() {
		return templates;
	}
}
