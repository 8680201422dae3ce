#version 150

// DiffuseSampler holds the frame captured at the flash. WhiteAlpha fades the white-out,
// AfterimageAlpha fades the washed-out copy of the captured frame over the live view.
uniform sampler2D DiffuseSampler;
uniform float WhiteAlpha;
uniform float AfterimageAlpha;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 frame = texture(DiffuseSampler, texCoord).rgb;
    float luma = dot(frame, vec3(0.299, 0.587, 0.114));
    vec3 afterimage = mix(frame, vec3(luma), 0.5) * 0.6 + 0.4;
    float alpha = clamp(WhiteAlpha + AfterimageAlpha * (1.0 - WhiteAlpha), 0.0, 1.0);
    vec3 color = mix(afterimage, vec3(1.0), alpha > 0.0 ? WhiteAlpha / alpha : 0.0);
    fragColor = vec4(color, alpha);
}
