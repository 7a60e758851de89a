#version 150

uniform sampler2D Sampler0;
uniform float AuraSpeed;
uniform float AuraAlpha;
uniform vec4 AuraColor1;
uniform vec4 AuraColor2;
uniform vec4 AuraColor3;
uniform vec4 AuraColor4;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    // La textura sube con el tiempo; el color va del tono mas vivo (abajo) al mas apagado (arriba).
    vec4 tex = texture(Sampler0, vec2(texCoord0.x, fract(texCoord0.y + AuraSpeed * 0.05)));
    float h = 1.0 - texCoord0.y;
    vec4 color = h < 0.33 ? mix(AuraColor1, AuraColor2, h / 0.33)
            : h < 0.66 ? mix(AuraColor2, AuraColor3, (h - 0.33) / 0.33)
            : mix(AuraColor3, AuraColor4, (h - 0.66) / 0.34);
    float alpha = tex.a * color.a * AuraAlpha;
    if (alpha < 0.01) {
        discard;
    }
    fragColor = vec4(color.rgb * tex.rgb, alpha);
}
